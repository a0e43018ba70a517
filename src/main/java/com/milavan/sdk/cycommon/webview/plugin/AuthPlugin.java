/*
 * Bridge plugin for the page action openRealPerson. It reads a token from the event parameters,
 * starts real-person verification through RPSDK with it, and later sends the page a success flag
 * derived from the audit result. Start and end are both recorded through OctopusUT. The bridge
 * reply is sent only from the completion listener, so a request without a usable token gets no
 * reply.
 */
package com.milavan.sdk.cycommon.webview.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.milavan.sdk.cycommon.ut.OctopusUT;

public class AuthPlugin extends H5SimplePlugin {

    private static final String OPEN_REAL_PERSON = "openRealPerson";
    private static final String TOKEN = "token";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Registering the action here is what routes it to handleEvent.
        filter.addAction(OPEN_REAL_PERSON);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        switch (action) {
            case OPEN_REAL_PERSON:
                JSONObject data = event.getParam();
                try {
                    // Records the raw parameters as JSON text before the token is checked.
                    OctopusUT.customHit("Auth_Token_Start", data.toJSONString());
                    if (data != null && data.containsKey(TOKEN)) {
                        String token = data.getString(TOKEN);
                        if (!TextUtils.isEmpty(token)) {
                            // context is final so the listener, which may run after handleEvent
                            // returns, can reply through it.
                            RPSDK.start(token, event.getActivity(), new RPSDK.RPCompletedListener() {
                                @Override
                                public void onAuditResult(RPSDK.AUDIT audit) {
                                    JSONObject param = new JSONObject();
                                    //开始处理审核结果 audit
                                    if (audit == RPSDK.AUDIT.AUDIT_PASS) { //认证通过
                                        param.put("success", true);
                                    }else {
                                        param.put("success", false);
                                    }
                                    context.sendBridgeResult(param);
                                    OctopusUT.customHit("Auth_Token_End", String.valueOf(audit.getAudit()));
                                }
                            });

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                // Returns true whether or not verification started, so the event counts as
                // handled. Other actions fall through to the superclass.
                return true;
        }
        return super.handleEvent(event, context);
    }

}
