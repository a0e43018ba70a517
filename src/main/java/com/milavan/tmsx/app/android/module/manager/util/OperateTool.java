/*
 * Gates card actions behind a fence check before acting. Each check method packs the card model or
 * models, action type, button id and target into a FenceData and hands it to the FenceManager
 * built in the constructor. Only on a successful result does it open a Weex page through
 * RouterManager or send an mtop request via HxNetworkSdk. Single-card and whole-order list
 * variants run side by side, and the list variants use only the first card for the fence check. A
 * failed check ends here with no callback to the caller.
 */
package com.milavan.tmsx.app.android.module.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.jiazhuang.CardModelParam;
import com.milavan.tmsx.app.android.global.ActionTypeEnum;
import com.milavan.tmsx.app.android.module.manager.FenceManager;
import com.milavan.tmsx.app.android.module.manager.dto.FenceData;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateTool {

    /**
     * Host activity used for routing and passed to FenceManager; the jump methods skip navigation
     * when it is null.
     */
    private final Activity mActivity;
    private final FenceManager mFenceManager;

    public OperateTool(Activity activity) {
        mActivity = activity;

        mFenceManager = new FenceManager(activity);
    }

    /**
     * 跳转web云端围栏处理
     */
    public void checkFenceAndJump(final CardModel model, final String buttonId,
            final ActionTypeEnum actionType, final String url) {
        // Fence params carry the card's JSON under "data", the same payload the jump later puts in
        // the URL.
        Map<String, Object> params = new HashMap<>();
        params.put("data", CardModelParam.getCardModelParam(model).toJson());
        FenceData data = new FenceData.Builder()
                .cardModel(model)
                .actionType(actionType.getValue())
                .operateName(buttonId)
                .operateType("jump")
                .jumpUrl(url)
                .params(params)
                .build();
        // The jump runs only when the fence check reports success; on failure nothing further
        // happens.
        mFenceManager.checkFence(data, new FenceManager.OnCheckFenceResult() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    jumpToWeex(model, url, buttonId);
                }
            }
        });
    }

    /**
     * 跳转web云端围栏整单处理
     */
    public void checkFenceAndJump(final List<CardModel> models, final String buttonId,
            final ActionTypeEnum actionType, final String url) {
        // Whole-order fence: each card's param goes into the "data" list and isIntegrate is set to
        // the string "true".
        Map<String, Object> params = new HashMap<>();
        List<CardModelParam> paramList = new ArrayList<>();
        for (CardModel model : models) {
            paramList.add(CardModelParam.getCardModelParam(model));
        }
        params.put("data", paramList);
        params.put("isIntegrate", "true");
        // models.get(0) makes a non-empty list a precondition; an empty list throws
        // IndexOutOfBoundsException before any fence check.
        FenceData data = new FenceData.Builder()
                .cardModel(models.get(0))
                .actionType(actionType.getValue())
                .operateName(buttonId)
                .operateType("jump")
                .jumpUrl(url)
                .params(params)
                .build();
        mFenceManager.checkFence(data, new FenceManager.OnCheckFenceResult() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    jumpToWeex(models, url, buttonId);
                }
            }
        });
    }

    /**
     * Same as the three-argument form with no buttonName parameter.
     */
    public void jumpToWeex(final CardModel model, final String url) {
        jumpToWeex(model, url, null);
    }

    public void jumpToWeex(final CardModel model, final String url, final String buttonId) {
        // Builds url?data=<URL-encoded card JSON>, then adds &buttonName=<id> when buttonId is
        // non-empty; e.g. url "page" and buttonId "sign" give "page?data=...&buttonName=sign".
        // Because "?" is appended directly, url must not already carry a query string.
        String realUrl;
        try {
            realUrl = url + "?data=" + URLEncoder.encode(CardModelParam.getCardModelParam(model).toJson(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the raw JSON is appended unencoded instead.
            realUrl = url + "?data=" + CardModelParam.getCardModelParam(model).toJson();
        }
        if (!TextUtils.isEmpty(buttonId)) {
            realUrl = realUrl + "&buttonName=" + buttonId;
        }
        // RouterManager may return a null intent, in which case no activity is started.
        if (null != mActivity) {
            Intent intent = RouterManager.getInstance().openUrl(mActivity, realUrl);
            if (null != intent) {
                mActivity.startActivity(intent);
            }
        }

    }

    public void jumpToWeex(final List<CardModel> models, final String url) {
        jumpToWeex(models, url, null);
    }

    public void jumpToWeex(final List<CardModel> models, final String url, final String buttonId) {
        List<CardModelParam> params = new ArrayList<>();
        int size = models.size();
        for (int i = 0; i < size; ++i) {
            params.add(CardModelParam.getCardModelParam(models.get(i)));
        }
        // The whole-order URL always starts with url?isIntegrate=true, whatever the card count.
        String realUrl = url + "?";
        realUrl = realUrl + "isIntegrate" + "=" +"true";
        // With up to 20 cards the JSON array goes into the URL's data parameter. With 21 or more,
        // the list is saved encrypted under "integrate_card_models" and the URL has no data
        // parameter; e.g. 25 cards and buttonId "sign" give url?isIntegrate=true&buttonName=sign.
        if (size <= 20) {
            try {
                // IgnoreErrorGetter lets fastjson skip a property whose getter throws instead of
                // failing the whole serialization.
                realUrl = realUrl + "&data=" + URLEncoder.encode(
                        JSON.toJSONString(params, SerializerFeature.IgnoreErrorGetter), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                realUrl = realUrl + "&data=" + JSON.toJSONString(params, SerializerFeature.IgnoreErrorGetter);
            }
        } else {
            // 数据过多时不放入url，改为存入加密缓存
            HxCacheSdk.getInstance().saveItemEncrypt("integrate_card_models", params);
        }
        if (!TextUtils.isEmpty(buttonId)) {
            realUrl = realUrl + "&buttonName=" + buttonId;
        }
        if (null != mActivity) {
            Intent intent = RouterManager.getInstance().openUrl(mActivity, realUrl);
            if (null != intent) {
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * mtop 请求围栏处理
     */
    public <T, P> void checkFenceAndRequest(final CardModel model, final String buttonId,
            final ActionTypeEnum actionType, final String api, final Map<String, Object> params,
            final HxRequestListener<T, P> listener) {
        // A single-card request goes through the list version with a one-element list.
        List<CardModel> models = new ArrayList<>();
        models.add(model);
        checkFenceAndRequest(models, buttonId, actionType, api, params, listener);
    }

    /**
     * mtop 请求整单围栏处理
     */
    public <T, P> void checkFenceAndRequest(final List<CardModel> models, final String buttonId,
            final ActionTypeEnum actionType, final String api, final Map<String, Object> params,
            final HxRequestListener<T, P> listener) {
        // Only the first card reaches the fence check. Unlike the jump variant, params are passed
        // as given with no isIntegrate flag, and the same map feeds both the fence data and the
        // request.
        CardModel model = models.get(0);
        FenceData data;

        data = new FenceData.Builder()
                .cardModel(model)
                .actionType(actionType.getValue())
                .operateName(buttonId)
                .operateType("http")
                .apiName(api)
                .params(params)
                .requestType("mtop")
                .build();

        // requestHttp runs only on success; on failure the listener is never called, so the caller
        // gets no result at all.
        mFenceManager.checkFence(data, new FenceManager.OnCheckFenceResult() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    requestHttp(api, params, listener);
                }
            }
        });
    }


    /**
     * mtop请求
     * @param api mtop api
     * @param params mtop请求参数
     * @param listener  mtop请求回调
     */
    private <T, P> void requestHttp(final String api, final Map<String, Object> params,
            final HxRequestListener<T, P> listener) {
        MtopRequestParams requestParams = new MtopRequestParams();
        requestParams.api = api;
        // The params map is wrapped in a fastjson JSONObject to form the mtop request data.
        requestParams.data = new JSONObject(params);
        HxNetworkSdk.getInstance().requestMtop(requestParams, listener);
    }
}
