/*
 * Weex module that exposes login state and account data to pages. Most getters answer at once with
 * a WXResponse built from UserManager or the session manager. login, logout and the company
 * methods answer later, through a broadcast receiver, a UserManager callback or a CompanyData
 * callback. Several getters skip a null callback, while getUserId, getCnUserId and getSessionId
 * invoke it without a check. unsubscribeAccount replies with a plain JSON object instead of a
 * WXResponse.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.XLoginModule;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.app.android.component.account.CompanyData;
import com.milavan.tmsx.app.android.component.account.CompanyItem;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.weex.WeexManager;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.data.CommonCallback;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 *  @description 和登陆相关的Module
 *
 */
public class ACELogin extends WXModule {

    private static final String TAG = "CNCLogin";

    @JSMethod
    public void signup(JSCallback jsCallback) {
        Context context = mWXSDKInstance.getContext();
        // The app has no native sign-up, so the page is told so.
        if (jsCallback != null) {
            jsCallback.invoke(new WXResponse(false, "-1", "不支持注册"));
        }
    }

    @JSMethod
    public void login(final JSCallback jsCallback) {
        // Starts as a failure; the receiver overwrites success and message from the first login
        // broadcast it gets.
        final WXResponse wxResponse = new WXResponse(false);
        // Registration and unregistration both go through this same application context.
        final Context context = mWXSDKInstance.getContext().getApplicationContext();
        // Answered with the login result that AccountWrapper broadcasts.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering on the first broadcast makes the receiver one-shot, so a later
                // login result cannot invoke the callback a second time.
                context.unregisterReceiver(this);
                // Success is decided by the action alone: ACTION_LOGIN_SUCCESS gives true and
                // ACTION_LOGIN_FAIL gives false. The error message extra is copied either way and
                // is null when the intent lacks it.
                wxResponse.success = AccountWrapper.ACTION_LOGIN_SUCCESS.equals(intent.getAction());
                wxResponse.message = intent.getStringExtra(AccountWrapper.KEY_LOGIN_ERROR_MSG);
                if (jsCallback != null) {
                    jsCallback.invoke(wxResponse);
                }
            }
        };
        IntentFilter filter = new IntentFilter(AccountWrapper.ACTION_LOGIN_SUCCESS);
        filter.addAction(AccountWrapper.ACTION_LOGIN_FAIL);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // call. The flag stops other apps from sending the receiver broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // The receiver is registered before login starts, so a result broadcast sent right away is
        // not missed.
        AccountWrapper.getInstance().doCNLogin();
    }

    @JSMethod
    public void logout(final JSCallback callback) {
        LogUtil.d(TAG, "In Login Module: invoke logout method");
        // Starts false; onLogout replaces the flag with the reported outcome.
        final WXResponse response = new WXResponse(false);
        // The callback is registered under the name "ACELoginModule" before logout starts, so the
        // outcome can reach this page. The other two callbacks do nothing here.
        UserManager.getInstance().registerUserInfoCallback("ACELoginModule", new UserManager.UserInfoCallback() {
            @Override
            public void onGetVerifyData(CheckVerifyResponse.VerifyData verifyData) {

            }

            @Override
            public void onLogout(boolean isSuccess) {
                response.success = isSuccess;
                if(callback != null) {
                    callback.invoke(response);
                }
            }

            @Override
            public void onGetUserInfo(UserInfo userInfo) {

            }
        });
        AccountWrapper.getInstance().logOut();
    }

    @JSMethod
    public void isLogin(JSCallback jsCallback) {
        Context context = mWXSDKInstance.getContext();
        WXResponse response = new WXResponse(true);
        // Login is judged only by the session id, so a null or empty id gives false.
        response.data = !TextUtils.isEmpty(UserManager.getInstance().getSessionId());
        if (jsCallback != null) {
            jsCallback.invoke(response);
        }
    }

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        WXResponse response = new WXResponse(true);
        response.message = "读取用户信息成功";
        response.data = UserManager.getInstance().getUserInfo();
        if(callback != null) {
            // Converted by WeexManager.getResponseMap before sending, unlike most getters here,
            // which pass the WXResponse itself.
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void refreshUserInfo(){
        UserManager.getInstance().refreshUserInfo();
    }

    @JSMethod
    public void getUserId(JSCallback jsCallback){
        WXResponse response = new WXResponse(true);
        // Reads the same UserManager value as getCnUserId and ACEAppUtils.getCNUserId.
        response.data = UserManager.getInstance().getCnUserId();
        jsCallback.invoke(response);
    }

    /**
     * 获取手机号码
     *
     * @param callback 结果
     */
    @JSMethod
    public void getMobile(JSCallback callback) {
        if(callback != null) {
            WXResponse response = new WXResponse(true);
            response.message = "读取手机号码成功";
            response.data = UserManager.getInstance().getMobile();
            callback.invoke(response);
        }
    }

    /**
     * 获取云账号Id
     *
     * @param callback 结果
     */
    @JSMethod
    public void getCnUserId(JSCallback callback) {
        WXResponse response = new WXResponse(true);
        response.data = UserManager.getInstance().getCnUserId();
        // The callback is invoked without a null check, so calling this without one throws a
        // NullPointerException.
        callback.invoke(response);
    }

    /**
     * 获取个人ID
     *
     * @param callback 结果
     */
    @JSMethod
    public void getAccountId(JSCallback callback) {
        if(callback != null) {
            WXResponse response = new WXResponse(true);
            response.message = "读取个人ID成功";
            response.data = UserManager.getInstance().getAccountId();
            callback.invoke(response);
        }
    }

    /**
     * 获取员工工号
     *
     * @param callback 结果
     */
    @JSMethod
    public void getEmployeeId(JSCallback callback) {
        if(callback != null) {
            WXResponse response = new WXResponse(true);
            response.message = "读取员工ID成功";
            response.data = UserManager.getInstance().getEmployeeId();
            callback.invoke(response);
        }
    }

    /**
     * 是否是淘内登陆
     *
     * @param callback 结果，data为true: 淘内登陆, false: 非淘内登陆
     */
    @JSMethod
    public void isEmployee(JSCallback callback) {
        if(callback != null) {
            WXResponse response = new WXResponse(true);
            response.message = "ok";
            response.data = UserManager.getInstance().isEmployee();
            callback.invoke(response);
        }
    }

    /**
     * 获取sessionId
     *
     * @param callback 结果
     */
    @JSMethod
    public void getSessionId(JSCallback callback) {
        WXResponse response = new WXResponse(true);
        response.data = UserManager.getInstance().getSessionId();
        // As with getCnUserId, the callback is invoked without a null check.
        callback.invoke(response);
    }

    /**
     * 获取登陆信息
     */
    @JSMethod
    public void getLoginInfo(JSCallback callback) {
        if(callback != null) {
            WXResponse response = new WXResponse(true);
            response.message = "读取登录信息成功";
            // Data is the session manager's login info, not UserManager's user info; like
            // getUserInfo, the reply is converted by getResponseMap.
            response.data = CNSessionManager.getInstance().getCnLoginInfo();
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void getCompanyList(final JSCallback callback) {
        LogUtil.d(TAG, "getCompanyList");
        // With no callback, the company request is not made at all, since its result would have
        // nowhere to go.
        if (callback == null) {
            LogUtil.w(TAG, "getCompanyList return");
            return;
        }
        CompanyData.getCompanyList(new CommonCallback<List<CompanyItem>>() {
            @Override
            public void onSuccess(List<CompanyItem> data) {
                // Success replies use code "0" and message "OK" with the list as data. Failures
                // pass CompanyData's code and message through with no data.
                WXResponse response = new WXResponse(true, "0", "OK", data);
                callback.invoke(response);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                WXResponse response = new WXResponse(false, errCode, errMessage);
                callback.invoke(response);
            }
        });
    }

    @JSMethod
    public void getCompanyItem(final JSCallback callback) {
        LogUtil.d(TAG, "getCompanyItem");
        if (callback == null) {
            LogUtil.w(TAG, "getCompanyItem return");
            return;
        }
        CompanyData.getCompanyItem(new CommonCallback<CompanyItem>() {
            @Override
            public void onSuccess(CompanyItem companyItem) {
                // Same reply shape as getCompanyList, with the single current item as data.
                WXResponse response = new WXResponse(true, "0", "OK", companyItem);
                callback.invoke(response);
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                WXResponse response = new WXResponse(false, errCode, errMessage);
                callback.invoke(response);
            }
        });
    }

    @JSMethod
    public void setCompanyItem(CompanyItem companyItem, final JSCallback callback) {
        LogUtil.d(TAG, "setCompanyItem, companyItem: " + JSON.toJSONString(companyItem));
        // Unlike the company getters, the update runs even without a callback; a null callback
        // only skips the reply.
        CompanyData.setCompanyItem(companyItem, new CommonCallback<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                if (callback != null) {
                    // On success, the data is the CnLoginInfo that CompanyData returns for the
                    // chosen company.
                    WXResponse response = new WXResponse(true, "0", "OK", cnLoginInfo);
                    callback.invoke(response);
                }
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                if (callback != null) {
                    WXResponse response = new WXResponse(false, errCode, errMessage);
                    callback.invoke(response);
                }
            }
        });
    }

    /**
     * 注销用户账号
     *
     * @param callback 结果
     */
    @JSMethod
    public void unsubscribeAccount(JSONObject jsonObject, JSCallback callback){
        // Success is reported as soon as XLoginModule.logoff returns, without waiting for any
        // result.
        XLoginModule.logoff();

        //------ 这里不带data，直接返回JSONObject
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamBoolean("success", true);
        if(null != callback) {
            callback.invoke(jsonUtil.buildParamJSONObject());
        }
    }
}
