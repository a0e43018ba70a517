/*
 * Contract the host app implements to supply each mtop request's common params and headers, ttid
 * and page name, and to receive every result with its start time. Only getMtopInstance has a
 * default, which is null.
 */
package com.milavan.wireless.networkservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The host's part of every mtop request (installed as NetworkService.netWorkServiceAdapter).
 */
public interface INetWorkServiceAdapter {

    /** Every outcome, for monitoring. */
    void onRequestResult(MtopRequest request, MtopResponse response, long startTime);

    Map<String, String> getCommonParams(MtopRequestParams params);

    Map<String, String> getCommonHeaders(MtopRequestParams params);

    String getTtid();

    String getPageName(Context context);

    /** The host's own mtop instance; null lets NetworkService use its "INNER" one. */
    default Mtop getMtopInstance(String ttid) {
        return null;
    }
}
