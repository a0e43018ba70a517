/*
 * Keeps the Mtop instance and the app config from init in static fields, then sends requests
 * through CNMtopNetwork. init must run before syncRequest for the project tag to apply, and
 * getMTop returns null until init runs. The two converters read the response's raw bytes, one into
 * an output object and the other into a string.
 */
package com.milavan.middleware.mtop;

import android.content.Context;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.ICNMTopMonitor;
import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.bgx.mtop.ICNMtopUserInfoProvider;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/**
 * The app's mtop client: the generic CNMtopNetwork set up with the app's settings. Calls of a
 * debug build carry the app's project tag.
 */
public class AppMtopManager {

    private static Mtop sMtop;
    private static IMtopConfig sAppConfig;

    public static Mtop init(Context context, ICNMtopUserInfoProvider userInfoProvider, ICNMTopMonitor monitor,
                            ICNMtopConfig config, IMtopConfig appConfig) {
        sAppConfig = appConfig;
        sMtop = CNMtopNetwork.init(context, userInfoProvider, monitor, config);
        return sMtop;
    }

    public static Mtop getMTop() {
        return sMtop;
    }

    public static MtopResponse syncRequest(XMtopRequest request) {
        // The tag is passed only when a config is set and its log switch is on; otherwise null is
        // passed.
        String projectTag = sAppConfig != null && sAppConfig.showLog() ? sAppConfig.getProjectTag() : null;
        return CNMtopNetwork.syncRequest(request, projectTag);
    }

    /** The response converted into the output class, or null when it does not convert. */
    public static BaseOutDo ConvertResponseToOutputResult(MtopResponse response, Class<?> outClass) {
        if (response == null || outClass == null) {
            return null;
        }
        return MtopConvert.jsonToOutputDO(response.getBytedata(), outClass);
    }

    /** The raw JSON of the response, or null when it has no body. */
    public static String ConvertResponseToString(MtopResponse response) {
        if (response == null || response.getBytedata() == null) {
            return null;
        }
        // Decodes with the platform default charset, which on Android is UTF-8.
        return new String(response.getBytedata());
    }
}
