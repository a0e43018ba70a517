/*
 * Bridges IM functions to a hybrid page: each method reads its request from the supplied context
 * and replies through its onSuccess or onFail callbacks. One method returns the IM session cookie.
 * The other parses JSON params, downloads the given url through Glide with disk caching off,
 * attaches the cookie only for URLs under the media host, and returns the local file path.
 */
package com.milavan.android.impaas.hybrid;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.IMInner;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.io.File;

@HBDomain(name = "im")
public class IMHybrid implements IHybrid {
    /**
     * Left empty because neither method here starts an activity.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @HBMethod
    public void getIMCookie(final ICNHbridContext icnHbridContext) {
        icnHbridContext.onSuccess(IMInner.getCookie());
    }

    @HBMethod
    public void downloadFile(final ICNHbridContext icnHbridContext) {
        // 取出url字段
        String params = icnHbridContext.getParams();
        if (params == null) {
            icnHbridContext.onFail(-1, "");
            return;
        }
        // Params are expected as a JSON object carrying a string "url" key.
        JSONObject paramsObject = JSON.parseObject(params);
        if (paramsObject.containsKey("url")) {

            String url = paramsObject.getString("url");

            // 跳过缓存
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // 构建Request Header，用于鉴权
            String cookie = IMInner.getCookie();

            LazyHeaders.Builder header_builder = new LazyHeaders.Builder();
            // The session cookie goes only to the IM media host.
            if (url.startsWith(IM.getMediaHost() + "/")) {
                header_builder.addHeader("Cookie", "dd_sid=" + cookie);
            }
            GlideUrl glideUrl = new GlideUrl(url, header_builder.build());

            // 同步下载并获取下载好的文件
            try {
                // get() blocks until the download completes, and Glide rejects this call on the
                // main thread.
                File file = Glide.with((Context) icnHbridContext.getContext())
                        .load(glideUrl)
                        .apply(options)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                icnHbridContext.onSuccess(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // Every download failure reports -1 with an empty message, the same reply as bad
                // input.
                icnHbridContext.onFail(-1, "");
            }
            return;
        }
        // Reached when params lack a "url" key.
        icnHbridContext.onFail(-1, "");
    }
}
