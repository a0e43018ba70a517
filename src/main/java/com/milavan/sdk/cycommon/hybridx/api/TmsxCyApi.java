/*
 * Exposes native multi-photo capture and code scanning to hybrid pages under the "_cy_" domain,
 * answering each call through _success or _failure on the same IHybridContext. openCamera parses
 * the page's JSON params into MutilCameraParams, hands them to HxImageSdk and turns the captured
 * files into an apFilePaths array. scan launches ScanActivity for a result, and onActivityResult
 * picks the branch by request code and maps the returned "result" extra back to the page.
 */
package com.milavan.sdk.cycommon.hybridx.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import java.util.ArrayList;
import java.util.Map;

@HeDomain(name="_cy_")
public class TmsxCyApi extends CustomApi {

    /**
     * Request codes let onActivityResult tell which launch a returned result belongs to; 1002 is
     * the one scan passes to ActivityForResultUtil.
     */
    private static final int REQUEST_CODE_OPEN_CAMERA = 1001;
    private static final int REQUEST_CODE_SCAN        = 1002;

    @HeMethod
    public void openCamera(final IHybridContext context) {

        String params = context.getParams();
        // Stays null when params are empty or fail to parse, so multiCamera then gets null
        // options; if an exception comes after the object is built, the partly filled object is
        // passed on.
        MutilCameraParams mutilCameraParams = null;
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSON.parseObject(params);
                mutilCameraParams = new MutilCameraParams();
                // fastjson's getIntValue yields 0 when maxLimit is absent.
                mutilCameraParams.limitCount = jsonObject.getIntValue("maxLimit");

                JSONArray jsonArray = jsonObject.getJSONArray("watermarks");
                if (jsonArray != null && jsonArray.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Elements are joined as text with commas, e.g. ["a","b"] becomes "a,b"; a
                    // missing or empty array leaves watermark unset.
                    for (Object object : jsonArray) {
                        stringBuilder.append(object);
                        stringBuilder.append(",");
                    }
                    // drop the trailing separator
                    if (stringBuilder.length() > 0) {
                        stringBuilder.setLength(stringBuilder.length() - 1);
                    }
                    mutilCameraParams.watermark = stringBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HxImageSdk.getInstance().multiCamera(context.getActivity(), mutilCameraParams, new MutilCameraListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, Object>> dataList) {
                JSONObject jsonObject = new JSONObject();

                JSONArray jsonArray = new JSONArray();

                // Each file map is copied and its path is repeated under three more keys, so an
                // entry {path:p} becomes {path:p, fileUrl:p, localPath:p, snapshotPath:p}.
                for (Map<String, Object> map : dataList) {
                    JSONObject fileObj = new JSONObject(map);
                    fileObj.put("fileUrl", map.get("path"));
                    fileObj.put("localPath", map.get("path"));
                    fileObj.put("snapshotPath", map.get("path"));
                    jsonArray.add(fileObj);
                }

                jsonObject.put("apFilePaths", jsonArray);

                TmsxCyApi.this._success(context, jsonObject);

            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // The SDK's errorCode and errorMessage are not forwarded; the page sees -1001 for
                // any capture failure.
                TmsxCyApi.this._failure(context, "-1001", "result not ok");
            }
        });
    }

    @HeMethod
    public void scan(final IHybridContext context) {
        String params = context.getParams();
        // The raw params string goes to the scanner unparsed, and the scan result comes back
        // through onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = ScanActivity.getLaunchIntent(ContextUtil.getContext(), params);
        ActivityForResultUtil.startActivityForResult(context, REQUEST_CODE_SCAN, intent, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext context) {
        super.onActivityResult(requestCode, resultCode, data, context);
        // Request codes other than these two fall through both branches, so no answer is sent for
        // them here.
        if (requestCode == REQUEST_CODE_OPEN_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject jsonObject = new JSONObject();
                // If data is null or the "result" extra is missing or not a JSON array, the
                // exception is only logged and success is still reported, with an empty object.
                try {
                    Object result = JSON.parseArray(data.getExtras().getString("result"));
                    jsonObject.put("apFilePaths", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _success(context, jsonObject);
            } else {
                _failure(context, "-1001", "result not ok");
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {

            if (resultCode == Activity.RESULT_OK) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A null data intent or missing extras lands in the catch, so the page then
                    // gets success with an empty object rather than a failure.
                    jsonObject.put("result", data.getExtras().getString("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _success(context, jsonObject);
            } else {
                _failure(context, "-1002", "result not ok");
            }
        }
    }
}
