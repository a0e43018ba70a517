/*
 * Passes exception reports and instance create and destroy results on to the exception adapter
 * that the MUSDKManager singleton held when this object was built, and drops them when there was
 * no adapter.
 */
package com.taobao.android.weex_framework.common.expection;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;

public class WXExceptionManager {

    private IWeex2ExceptionAdapter exceptionAdapter;

    /**
     * The adapter is read once here, so an adapter set on the manager later is not seen by this
     * object.
     */
    public WXExceptionManager() {
        this.exceptionAdapter = MUSDKManager.getInstance().getExceptionAdapter();
    }

    public void reportException(int errorCode, String msgCode, String args, String detailMesage, String url,
                                     MUSDKInstance instance) {
        // With no adapter, the report is silently lost and nothing is thrown.
        if(exceptionAdapter != null){
            exceptionAdapter.reportWXException(errorCode,msgCode,args,detailMesage,url,instance);
        }
    }

    public void instanceCreate(int result, long t1) {
        if(exceptionAdapter != null){
            exceptionAdapter.instanceCreate(result,t1);
        }
    }

    public void instanceDestroy(int result) {
        if(exceptionAdapter != null){
            exceptionAdapter.instanceDestroy(result);
        }
    }

}
