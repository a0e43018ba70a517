/*
 * Drives the upgrade in steps, each started from the previous step's success. Creation loads the
 * strategy title and text for the session id. The start button runs the Alipay authorization, its
 * code is checked, and the returned accounts are listed. A pick, an empty list or a skip all end
 * in finishUpgrade. Whether skipping is allowed is read from the session's login info each time it
 * is needed, not kept in a field.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.utils.CnAlipayAuthorizeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades an employee account into a personal one: the user authorizes with Alipay and, when
 * several accounts fit, picks the one to merge into. It ends the login that opened it; a forced
 * upgrade (ext employeeAccountNeedUpgrade "2") cannot be skipped.
 */
public class AccountUpgradeActivity extends Activity {

    /**
     * Accounts behind the list, in the same order as the row labels, so a row position indexes
     * straight into it. It stays empty until showAccounts replaces it.
     */
    private List<CnAccountsInfo> mAccounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_account_upgrade);
        // Hidden rather than disabled when forced, so the only way out is back, which then reports
        // a failure.
        findViewById(R.id.cnloginsdk_upgrade_skip).setVisibility(isForced() ? View.GONE : View.VISIBLE);
        findViewById(R.id.cnloginsdk_upgrade_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishUpgrade();
            }
        });
        findViewById(R.id.cnloginsdk_upgrade_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
        ((ListView) findViewById(R.id.cnloginsdk_upgrade_accounts)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches mAccounts because showAccounts built the adapter from that list
                // in order. A failed select only shows a toast, and the list stays open for
                // another pick.
                MtopCNRequest.selectOneAccount(mAccounts.get(position).getAccountId(), new Result<CnAlipayAuthDTO>() {
                    @Override
                    public void onSuccess(CnAlipayAuthDTO dto) {
                        finishUpgrade();
                    }
                });
            }
        });
        // Only fills the title and description, so a failure here just shows a toast and the
        // upgrade can still go on.
        MtopCNRequest.getAccountUpgradeStrategy(this, CNSessionManager.getInstance().getCnSid(),
                new Result<CnAccountUpgradeStrategyDTO>() {
                    @Override
                    public void onSuccess(CnAccountUpgradeStrategyDTO strategy) {
                        ((TextView) findViewById(R.id.cnloginsdk_upgrade_title)).setText(strategy.getTitle());
                        ((TextView) findViewById(R.id.cnloginsdk_upgrade_desc)).setText(strategy.getDesc());
                    }
                });
    }

    /**
     * True only when the login info, its ext map and the flag all exist and the flag equals
     * CNSDKConfig.FORCE_ACCOUNT_UPGRADE. A missing map or key means not forced.
     */
    private static boolean isForced() {
        return CNSessionManager.getInstance().getCnLoginInfo() != null
                && CNSessionManager.getInstance().getCnLoginInfo().getExt() != null
                && CNSDKConfig.FORCE_ACCOUNT_UPGRADE.equals(
                CNSessionManager.getInstance().getCnLoginInfo().getExt().get("employeeAccountNeedUpgrade"));
    }

    /**
     * Chains two calls: the authorization yields an auth code, and getCheckAlipayAuth exchanges it
     * for the matching accounts. A failure at either step stops with a toast, and start can be
     * pressed again.
     */
    private void authorize() {
        CnAlipayAuthorizeHelper.notifyCnAlipayAuthorize(this, new Result<AlipayAuthorizeResult>() {
            @Override
            public void onSuccess(AlipayAuthorizeResult result) {
                MtopCNRequest.getCheckAlipayAuth(result.getAuthCode(), new Result<CnAlipayAuthDTO>() {
                    @Override
                    public void onSuccess(CnAlipayAuthDTO dto) {
                        showAccounts(dto);
                    }
                });
            }
        });
    }

    private void showAccounts(CnAlipayAuthDTO dto) {
        // With no account to choose, the login completes right away.
        if (dto.getAccountsInfo() == null || dto.getAccountsInfo().isEmpty()) {
            finishUpgrade();
            return;
        }
        mAccounts = dto.getAccountsInfo();
        List<String> names = new ArrayList<>();
        for (CnAccountsInfo account : mAccounts) {
            // The row label is name and mobile joined by a space. A null value shows as the text
            // null.
            names.add(account.getName() + " " + account.getMobile());
        }
        ((ListView) findViewById(R.id.cnloginsdk_upgrade_accounts))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Every exit that does not fail ends here, so the waiting login gets its success callback
     * before the screen closes.
     */
    private void finishUpgrade() {
        CNSDKConfig.loginSuccessCallback();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back cancels only a forced upgrade, failing the login with code 186011 and a fixed
        // message. Otherwise back acts as skip and the login succeeds.
        if (isForced()) {
            CNSDKConfig.loginFailureCallback(186011, "取消登录");
            super.onBackPressed();
        } else {
            finishUpgrade();
        }
    }

    /** Failures of the steps are shown; each step goes on from its success. */
    private abstract class Result<T> implements CNCommonCallBack<T> {
        /**
         * Shared failure handling for every step: show the message and stay on the screen.
         * Subclasses supply only onSuccess.
         */
        @Override
        public void onFailure(int errorCode, String errorMessage) {
            Toast.makeText(AccountUpgradeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
