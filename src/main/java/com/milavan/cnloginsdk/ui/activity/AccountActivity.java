/*
 * Wires each entry view of the layout to a fixed scene name and passes clicks to
 * CNLoginManager.navByScene, which decides where that scene leads.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;

/**
 * Account security center: the entries lead to the account scenes of the SDK.
 */
public class AccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_account);
        bindScene(R.id.cnloginsdk_account_user_info, "UserInfo");
        bindScene(R.id.cnloginsdk_account_company, "CompanyDetail");
        bindScene(R.id.cnloginsdk_account_switch_company, "SwitchCompany");
        bindScene(R.id.cnloginsdk_account_bind_alipay, "nativeBindAlipay");
        bindScene(R.id.cnloginsdk_account_recognize, "Recognize");
    }

    /**
     * The view is looked up once, at creation, and the listener captures scene. findViewById
     * returns null for an id the layout lacks, so every id passed here must exist in the layout.
     */
    private void bindScene(int viewId, final String scene) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNLoginManager.navByScene(AccountActivity.this, scene);
            }
        });
    }
}
