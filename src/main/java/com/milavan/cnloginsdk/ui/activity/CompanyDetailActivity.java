/*
 * Reads the session's employee id and company list once at creation and fills four text views from
 * the matching entry. When nothing matches, the views keep whatever the layout gives them.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;

/**
 * The company the session works for: enterprise, department, employee number and name.
 */
public class CompanyDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_company_detail);
        CnCompanyInfo company = currentCompany();
        if (company != null) {
            ((TextView) findViewById(R.id.cnloginsdk_company_name)).setText(company.getEnterpriseName());
            ((TextView) findViewById(R.id.cnloginsdk_company_department)).setText(company.getDepartmentName());
            ((TextView) findViewById(R.id.cnloginsdk_company_employee_no)).setText(company.getEmployeeNo());
            ((TextView) findViewById(R.id.cnloginsdk_company_employee_name)).setText(company.getName());
        }
    }

    /** The identity whose employee id the session holds. */
    static CnCompanyInfo currentCompany() {
        // Linear search that compares the boxed Long ids with equals, so they match by value. The
        // first match wins if ids repeat, and a null employee id or company list gives null.
        Long employeeId = CNSessionManager.getInstance().getCnEmployeeId();
        if (employeeId == null || CNSessionManager.getInstance().getCompanyInfo() == null) {
            return null;
        }
        for (CnCompanyInfo company : CNSessionManager.getInstance().getCompanyInfo()) {
            if (employeeId.equals(company.getEmployeeId())) {
                return company;
            }
        }
        return null;
    }
}
