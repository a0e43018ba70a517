/*
 * Lists the session's companies and switches the session to the picked one through
 * CNSDKConfig.internalSwitchCompany. Both exits, a successful switch or back, fire the login
 * success callback, so the login that opened this screen finishes as a success. A failed switch
 * only shows a toast and leaves the list open.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the company (employee identity) the session works for. It ends the login
 * that opened it: picking a company, or leaving with the personal identity, completes the
 * waiting login callbacks.
 */
public class SwitchCompanyActivity extends Activity {

    /**
     * Starts empty, so a session without companies shows an empty list instead of failing. Its
     * order matches the labels, so a row position indexes it.
     */
    private List<CnCompanyInfo> mCompanies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_switch_company);
        if (CNSessionManager.getInstance().getCompanyInfo() != null) {
            mCompanies = CNSessionManager.getInstance().getCompanyInfo();
        }
        List<String> names = new ArrayList<>();
        for (CnCompanyInfo company : mCompanies) {
            // The label is the enterprise name alone when the department is null, otherwise
            // enterprise and department joined by " - ".
            names.add(company.getDepartmentName() == null ? company.getEnterpriseName()
                    : company.getEnterpriseName() + " - " + company.getDepartmentName());
        }
        ListView list = findViewById(R.id.cnloginsdk_company_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTo(mCompanies.get(position));
            }
        });
    }

    private void switchTo(CnCompanyInfo company) {
        // The returned login info is not used. Success only completes the login and closes the
        // screen.
        CNSDKConfig.internalSwitchCompany(this, company.getEmployeeId(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                CNSDKConfig.loginSuccessCallback();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Toast.makeText(SwitchCompanyActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving without a pick keeps the personal identity of the session.
        CNSDKConfig.loginSuccessCallback();
        super.onBackPressed();
    }
}
