/*
 * Asks the server whether an entry should be intercepted and, if so, shows a floating dialog built
 * from the reply. doRequest fills a QueryRequest with the entry type, the current user's mobile
 * number and a fixed practice type, then starts it with QueryResponse as the expected reply type.
 * onEvent reads the reply's JSON data: an intercepting result with at least one precondition
 * becomes a FloatDialog.DialogModel that showDialog displays, and any other reply hides the
 * dialog. Each display is reported through UploadBusiness as SHOW.
 */
package com.milavan.tmsx.app.android.module.homepage.task;

import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.module.homepage.ui.FloatDialog;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;

import java.util.HashMap;
import java.util.Map;

public class QueryBusiness extends BaseMTopBusiness {

    private Map map = new HashMap();

    /**
     * Activity the dialog is attached to, kept for the lifetime of this object and passed on to
     * FloatDialog.showDialog.
     */
    private AppCompatActivity activity;

    public QueryBusiness(AppCompatActivity activity) {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
        this.activity = activity;
    }

    public void doRequest(int entryType) {

        System.out.println("================entryType:" + entryType);

        QueryRequest queryRequest = new QueryRequest();
        queryRequest.setEntryType(entryType);
        queryRequest.setMobile(UserManager.getInstance().getMobile());
        queryRequest.setPracticeType("OPEN_CHENGYUN_APP");
        startRequest(queryRequest, QueryResponse.class);
    }

    /**
     * Only the first entry of preconditions is used. A missing result, a false or missing
     * intercept, or an empty or missing preconditions array all fall through to hiding any dialog
     * already shown.
     */
    public void onEvent(QueryResponse queryResponse) {

        System.out.println("================response:" + JSON.toJSONString(queryResponse));

        JSONObject jsonObject = JSON.parseObject(queryResponse.getData());

        if (jsonObject.containsKey("result")) {
            jsonObject = jsonObject.getJSONObject("result");
            if (jsonObject.containsKey("intercept") && jsonObject.getBoolean("intercept")) {
                JSONArray jsonArray = jsonObject.getJSONArray("preconditions");
                if (jsonArray != null && jsonArray.size() > 0) {

                    jsonObject = jsonArray.getJSONObject(0);
                    FloatDialog.DialogModel dialogModel = new FloatDialog.DialogModel();
                    dialogModel.id = jsonObject.getIntValue("id");
                    dialogModel.displayType = jsonObject.getIntValue("displayType");
                    dialogModel.allowSkip = jsonObject.getBooleanValue("allowSkip");
                    dialogModel.bgImg = jsonObject.getString("bgImg");
                    // Seconds the dialog stays up before it is hidden; a missing key reads as 0,
                    // which starts no timer.
                    dialogModel.countDown = jsonObject.getIntValue("countDown");
                    dialogModel.actionUrls = jsonObject.getJSONObject("actionUrls");
                    dialogModel.texts = jsonObject.getJSONObject("texts");

                    showDialog(dialogModel);
                    return;
                }
            }
        }
        FloatDialog.hide();
    }

    private void showDialog(final FloatDialog.DialogModel dialogModel) {

        FloatDialog.showDialog(activity, dialogModel);
        // A countDown of 5 gives a 5000 ms timer ticking every 1000 ms. onTick does nothing, and
        // onFinish hides whichever dialog is then tagged as shown.
        if (dialogModel.countDown > 0) {
            new CountDownTimer(dialogModel.countDown * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    FloatDialog.hide();
                }
            }.start();
        }
        new UploadBusiness().doRequest(dialogModel.id, "SHOW");
    }
}
