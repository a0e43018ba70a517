/*
 * Sends one request asking which of the given permission codes each listed employee holds, and
 * passes the answer on through the base class callback. onEvent delivers a map keyed by employee
 * id, whose values map permission code to a granted flag. It delivers null when the response or
 * its data is missing, so callers must treat null as failure.
 */
package com.milavan.tmsx.app.android.mtop.business;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.mtop.request.CheckPermissionRequest;
import com.milavan.tmsx.app.android.mtop.response.CheckPermissionResponse;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class CheckPermissionBusiness extends BaseMTopBusiness {

    private static final String TAG = "CheckPermissionBusiness";

    private final boolean mockData = false;

    public CheckPermissionBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void checkPermission(List<Long> employeeId, List<String> permissionCode){
        CheckPermissionRequest request = new CheckPermissionRequest();
        request.setEmployeeIdList(employeeId);
        request.setPermissionCodeList(permissionCode);
        // The request is started before it is logged as JSON.
        startRequest(request, CheckPermissionResponse.class);
        LogUtil.d(TAG, "checkPermission, request: " + JSON.toJSONString(request));
    }

    /**
     * A null event and a null data map both end in invokeCallbackData(null), so every path invokes
     * the data callback exactly once.
     */
    public void onEvent(CheckPermissionResponse event) {
        LogUtil.d(TAG, "checkPermission onEvent, event:" + JSON.toJSONString(event));

        if (event == null) {
            LogUtil.e(TAG, "checkPermission onEvent failed");
            invokeCallbackData(null);
            return;
        }

        Map<Long , Map<String, Boolean>> data = event.getData();
        if (data == null) {
            LogUtil.e(TAG, "checkPermission onEvent failed");
            invokeCallbackData(null);
            return;
        }

        LogUtil.i(TAG, "checkPermission onEvent success");
        invokeCallbackData(data);
    }
}
