/*
 * Gives the message-centre (inbox) pages in Weex JS their native helpers. These are click tracking
 * with deeplink routing, fixed answers about the IM centre type and app source, and the current
 * user id. They also include a per-user red-dot store, mtop requests built from JSON, and a cache.
 * Most methods parse a JSON string with fastjson and reply through the JS callback with a
 * WXResponse. The module keeps no instance state; per-user data lives in SharedPreferences and in
 * WXStorage.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.taobao.ju.track.util.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CNWXIMCenterModule extends WXModule{

    public static final String TAG = "CNWXIMCenterModule";

    /**
     * 点击消息inbox后，进行ut打点、路由跳转
     * @param params
     * @param weexJsCallback
     */
    @JSMethod
    public void selectForNotiCenter(String params, JSCallback weexJsCallback){
        // With empty params nothing is tracked or opened; weexJsCallback is not invoked anywhere
        // in this method.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject oParams = JSONObject.parseObject(params);
        String deeplink = oParams.getString("msgLink");
        Map<String, String> args = new HashMap<String, String>();
        args.put("deeplink", deeplink);
        // The click is recorded even when msgLink is missing, in which case args holds a null
        // deeplink.
        UTStatTool.click(TmsUtConstants.Page.PAGE_MESSAGE_TAB, TmsUtConstants.Click.CLICK_IM_MESSAGE_ITEM, args);
        if (!TextUtils.isEmpty(deeplink)) {
            // RouterManager turns the deeplink into an Intent; a null Intent means nothing is
            // opened.
            Intent openIntent = RouterManager.getInstance().openUrl(CApplication.getInstance(), deeplink);
            if (openIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CApplication.getInstance().startActivity(openIntent);
            }
        }
    }

    @JSMethod
    public void supportIMCenterType(JSCallback wemeexJsCallback){
        // Without a context the callback is not invoked at all.
        if (this.mWXSDKInstance.getContext() == null) {
            return;
        }
        // Only the new message centre exists here (showOldIMEntrance is always false).
        WXResponse wxResponse = new WXResponse(true);
        wxResponse.data = "new";
        wemeexJsCallback.invoke(wxResponse);
    }

    @JSMethod
    public void changeToOldIMCenter(){
        // Only logs; no switch to another centre happens.
        LogUtil.d(TAG, "changeToOldIMCenter");
    }

    @JSMethod
    public void showOldIMEntrance(JSCallback weexJsCallback){
        LogUtil.d(TAG, "showOldIMEntrance");
        WXResponse wxResponse = new WXResponse(true);
        wxResponse.data = false;
        weexJsCallback.invoke(wxResponse);
    }

    @JSMethod
    public void request(String params, JSCallback weexJSCallback) {
        LogUtil.d(TAG, "request  = " + params);
        if (TextUtils.isEmpty(params)) {
            return;
        }

        // Expects JSON with "api", "v" and "param", e.g. {"api":"a.b","v":"1.0","param":{"k":1}}
        // becomes method a.b, version 1.0 and businessParam {k=1}.
        JSONObject oParams = JSONObject.parseObject(params);
        String method = oParams.getString("api");
        String v = oParams.getString("v");
        JSONObject businessParam = oParams.getJSONObject("param");
        WXMtop.Params weexParams = new WXMtop.Params();
        weexParams.method = method;
        weexParams.needSession = true;
        weexParams.v = v;
        // The "param" object is required. It is serialised and reparsed into a HashMap, the type
        // WXMtop.Params holds.
        weexParams.businessParam = JSONObject.parseObject(businessParam.toString(), HashMap.class);

        WXMtop wxMtop = new WXMtop();
        // needSession is set above, so the request is sent as one that needs the user's session.
        wxMtop.request2(weexParams, weexJSCallback);
    }


    @JSMethod
    public void getUserId(JSCallback wxJsCallback){
        // The numeric user id is returned to JS as a string.
        String userId = String.valueOf(UserManager.getInstance().getCnUserId());
        WXResponse wxResponse = new WXResponse(true);
        wxResponse.data = userId;
        wxJsCallback.invoke(wxResponse);
    }

    @JSMethod
    public void setTabBarRedDot(String params, JSCallback iJsCallback){
        LogUtil.d(TAG, "setTabBarRedDot  = " + params);
        Context context = CApplication.getInstance();
        // The preferences file name is the user id plus "cy_message_dot_sp", e.g. user 42 uses
        // "42cy_message_dot_sp", so each user's red dots are kept apart.
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserManager.getInstance().getCnUserId() + "cy_message_dot_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONObject jo = JSONObject.parseObject(params);
        // Stores redDotDesc under the tab name, e.g. {"tab":"im","redDotDesc":"3"} writes im ->
        // "3" and replaces any earlier value for that tab.
        editor.putString(jo.getString("tab"), jo.getString("redDotDesc"));
        // commit writes synchronously, and its boolean becomes the success flag returned to JS.
        boolean saved = editor.commit();
        if (iJsCallback != null) {
            iJsCallback.invoke(new WXResponse(saved));
        }
    }

    @JSMethod
    public void getAppSource(JSCallback weexCallback){
        LogUtil.d(TAG, "getAppSource");
        WXResponse wxResponse = new WXResponse(true);
        wxResponse.data = "C_Y";
        weexCallback.invoke(wxResponse);
    }

    @JSMethod
    public void getCache(String params, JSCallback weexStorageCallback){
        LogUtil.d(TAG, "getCache  = " + params);
        // The params string is used directly as the storage key.
        new WXStorage().getItem(params, weexStorageCallback);
    }

    @JSMethod
    public void saveCache(MessageCache cacheInfo, JSCallback weexStorageCallback){
        LogUtil.d(TAG, "saveCache  = " + cacheInfo);
        // dir is the key and cacheResult the value, so getCache with the same dir reads back what
        // was saved here.
        new WXStorage().setItem(cacheInfo.getDir(), cacheInfo.getCacheResult(), weexStorageCallback);
    }

    /**
     * Parcelable holder for saveCache. writeToParcel, readFromParcel and the Parcel constructor
     * all use the order dir then cacheResult, and must stay in that order.
     */
    public static class MessageCache implements Parcelable{
        private String dir;
        private String cacheResult;

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getCacheResult() {
            return cacheResult;
        }

        public void setCacheResult(String cacheResult) {
            this.cacheResult = cacheResult;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dir);
            dest.writeString(this.cacheResult);
        }

        public void readFromParcel(Parcel source) {
            this.dir = source.readString();
            this.cacheResult = source.readString();
        }

        public MessageCache() {
        }

        protected MessageCache(Parcel in) {
            this.dir = in.readString();
            this.cacheResult = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
         */
        public static final Creator<MessageCache> CREATOR = new Creator<MessageCache>() {
            @Override
            public MessageCache createFromParcel(Parcel source) {
                return new MessageCache(source);
            }

            @Override
            public MessageCache[] newArray(int size) {
                return new MessageCache[size];
            }
        };

        @Override
        public String toString() {
            return "MessageCache{" +
                    "dir='" + dir + '\'' +
                    ", cacheResult='" + cacheResult + '\'' +
                    '}';
        }
    }

}
