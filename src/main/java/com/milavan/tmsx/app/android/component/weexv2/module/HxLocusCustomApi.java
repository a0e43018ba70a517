/*
 * Returns recent filtered location fixes to the script. getFilterLastPureLocations reads the
 * integer params minutes and accuracy, asks Locus for matching AMapLocation entries, and sends
 * them back under "locations".
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.locus.Locus;

import java.util.ArrayList;

/**
 * 定位模块
 */
@HeDomain(name = "locus")
public class HxLocusCustomApi extends CustomApi {
    private static final String TAG = "HxLocusCustomApi";

    /**
     * 获取List
     */
    @HeMethod
    public void getFilterLastPureLocations(IHybridContext hybridContext) {
        JSONObject jsonObject = JSONObject.parseObject(hybridContext.getParams());
        Integer minutes = jsonObject.getInteger("minutes");
        Integer accuracy = jsonObject.getInteger("accuracy");
        // A missing minutes or accuracy fails with "-400", and Locus is not queried.
        if (minutes == null || accuracy == null) {
            _failure(hybridContext, "-400", "minutes or accuracy is null");
        } else {
            JSONObject result = new JSONObject();
            ArrayList<AMapLocation> list = Locus.getFilterLastPureLocations(hybridContext.getContext(), minutes, accuracy);
            // Both a null and an empty list become failure "-401", so the script never receives an
            // empty result.
            if (list == null || list.size() == 0) {
                _failure(hybridContext, "-401", "list is null");
            } else {
                // The list is serialized to a string first, so "locations" holds JSON text that
                // the script must parse again rather than an array.
                result.put("locations", JSONObject.toJSONString(list));
                _success(hybridContext, result);
            }
        }
    }


}
