// Stand-in for the Weex 1 SDK adapter that receives JS exceptions.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {

    void onJSException(WXJSExceptionInfo exception);
}
