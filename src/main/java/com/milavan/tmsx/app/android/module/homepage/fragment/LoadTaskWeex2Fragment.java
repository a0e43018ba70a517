/*
 * Weex container for the load-task page that answers the page's needRealName event. It checks
 * verification status, shows or hides the verify dialog, then posts a realNameResult event with
 * needVerify and the page's index. A broadcast receiver controls needToShowVerifyDialog: the
 * bind-success and cancel_verify_dialog actions turn it off, bind failure turns it back on. The
 * receiver, registered both globally and with LocalBroadcastManager, and the event listener are
 * set up in onCreateView and removed in onDestroy. The host activity's title bar is hidden once
 * the view exists.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.milavan.android.zpb.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.wireless.eventservice.EventService;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

public class LoadTaskWeex2Fragment extends HxWeexV2ContainerFragment {
    /**
     * Public action name, sent as a broadcast by other code to stop the verify dialog from
     * appearing here.
     */
    public final static String CANCEL_VERIFY_DIALOG = "cancel_verify_dialog";
    private static final String EVENT_NEED_REAL_NAME = "needRealName";
    private static final String EVENT_REAL_NAME_RESULT = "realNameResult";
    private static final String GROUP_ID = "loadTask";
    /**
     * Android 13's API level, compared with SDK_INT to choose the registerReceiver overload that
     * takes flags.
     */
    private static final int SDK_TIRAMISU = 33;
    /**
     * Matches the platform's receiver-not-exported flag, so the global registration is not open to
     * other apps.
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    /**
     * Written by BindAlipayReceiver and read by showVerifyDialog; it starts true, so the dialog
     * may appear until a broadcast says otherwise.
     */
    private boolean needToShowVerifyDialog = true;
    private BindAlipayReceiver mBindAlipayReceiver;
    private EventService mEventService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receiver field is null only before the first registration, so view recreation does
        // not register the receiver or the listener twice.
        if (mBindAlipayReceiver == null) {
            registerAlipayBroadcast();
            registerEvent();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // The title bar belongs to the host activity, not this fragment, so it is looked up
            // there and hidden only if present.
            View titleBarView = getActivity().findViewById(R.id.title_bar);
            if (titleBarView != null) {
                titleBarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreateView.
        unregisterEvent();
    }

    private void registerAlipayBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name());
        intentFilter.addAction(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name());
        intentFilter.addAction(CANCEL_VERIFY_DIALOG);
        mBindAlipayReceiver = new BindAlipayReceiver();
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
                getActivity().registerReceiver(mBindAlipayReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mBindAlipayReceiver, intentFilter);
            }
            // The bind results come as local broadcasts, cancel_verify_dialog as a global one.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBindAlipayReceiver, intentFilter);
        }
    }

    private void registerEvent() {
        if (mEventService == null) {
            mEventService = new EventService();
        }
        // Listens in the loadTask group; the id returned by getId is what unregisterEvent passes
        // to offEvent.
        mEventService.onEvent(GROUP_ID, EVENT_NEED_REAL_NAME, new EventListener() {
            @Override
            public void onEvent(Object data) {
                JSONObject params = (JSONObject) data;
                // The payload must be a JSONObject with an integer index, since the value is
                // unboxed into an int.
                int index = params.getInteger("index");
                boolean realName = showVerifyDialog();
                JSONObject realNameResult = new JSONObject();
                realNameResult.put("needVerify", realName);
                realNameResult.put("index", index);
                // The index is echoed back unchanged so the page can match the reply to its
                // request.
                mEventService.postGlobalEvent(EVENT_REAL_NAME_RESULT, realNameResult);
            }

            @Override
            public String getId() {
                return EVENT_NEED_REAL_NAME;
            }
        });
    }

    private void unregisterEvent() {
        if (mEventService != null) {
            mEventService.offEvent(GROUP_ID, EVENT_NEED_REAL_NAME, EVENT_NEED_REAL_NAME);
        }
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mBindAlipayReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBindAlipayReceiver);
        }
    }

    private boolean showVerifyDialog() {
        CheckVerifyResponse.VerifyData verifyData = UserManager.getInstance().getVerifyData();
        // Gives false when there is no verify data or when a broadcast has turned the dialog off.
        if (verifyData == null || !needToShowVerifyDialog) {
            return false;
        }

        boolean showVerifyErrView = verifyData.getVerifyStatus() != 0;

        if (showVerifyErrView) {
            // The dialog needs a BaseActivity host; with any other host the method still reports
            // true without showing anything.
            if (getActivity() instanceof BaseActivity) {
                UiUtil.showVerifyDialog((BaseActivity) getActivity(), verifyData);
            }
        } else {
            UiUtil.hideVerifyDialog();
        }
        return showVerifyErrView;
    }

    class BindAlipayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            // Each action sets the flag directly, so the most recent broadcast wins; unknown
            // actions leave it unchanged.
            if (TextUtils.equals(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name(), action)) {
                needToShowVerifyDialog = false;
            } else if (TextUtils.equals(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name(), action)) {
                needToShowVerifyDialog = true;
            } else if (TextUtils.equals(CANCEL_VERIFY_DIALOG, action)) {
                needToShowVerifyDialog = false;
            }
        }
    }
}
