/*
 * Proxy-host settings page. It fills the host field from the saved "proxy_url", then builds three
 * fixed project rows, each with a bizCode, a label and a port. A row's switch starts on when
 * RemoteSPUtils already holds a proxy host for that bizCode. The field and the rows go to
 * RemoteHostAdapter, whose watchers save the proxy values as the field changes. The scan icon
 * opens ScanActivity, and a scanned URL's host is put into the field, which triggers those
 * watchers. onDestroy asks RouterManager to update all route info.
 */
package com.milavan.tmsx.app.android.tools.remote.host;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理Host设置页
 */
public class WeexHostActivity extends BaseActivity {

    private EditText mEtIp;

    /**
     * Matches the ScanActivity result back to the scan icon in onActivityResult.
     */
    private final static int SCAN_REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(com.milavan.sdk.base.R.id.toolbar_title)).setText("代理Host设置");
        mEtIp = (EditText) findViewById(R.id.et_ip);
        RecyclerView rvProject = (RecyclerView) findViewById(R.id.rv_project);
        // The field is set only when the key exists, so with nothing saved it keeps its layout
        // default.
        if (RemoteSPUtils.instance().containsKey("proxy_url")) {
            mEtIp.setText(RemoteSPUtils.instance().getString("proxy_url", ""));
        }
        // Three parallel arrays read by the same index; the loop bound of 3 must match their
        // lengths.
        String[] bizCodes = new String[]{"milavan-wireless-yunpei/tms-cy-app-weex", "milavan-tmsx/tmsx-app-weex", "cntmsx/miniapp-h5"};
        String[] projectNames = new String[]{"TMSCY\n主工程", "TMSX\n主工程", "MiniH5\n主工程"};
        String[] ports = new String[]{"8090", "8080", "3333"};
        List<ProjectRemoteSetting> projectRemoteSettings = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProjectRemoteSetting projectRemoteSetting = new ProjectRemoteSetting();
            projectRemoteSetting.setProjectName(projectNames[i]);
            String bizCode = bizCodes[i];
            projectRemoteSetting.setBizCode(bizCode);
            // This prefix is what a row shows while its proxy switch is off.
            projectRemoteSetting.setOriginalUrl(
                    RouterManager.getInstance().getOriginalWeexUrlPrefix(bizCode)
            );
            projectRemoteSetting.setPort(ports[i]);
            // The switch state is not stored separately; it is true exactly when a proxy host is
            // saved for the bizCode.
            projectRemoteSetting.setProxy(RemoteSPUtils.instance().hasProxyHost(bizCode));
            projectRemoteSettings.add(projectRemoteSetting);
        }
        RemoteHostAdapter adapter = new RemoteHostAdapter(this, projectRemoteSettings, mEtIp);
        rvProject.setLayoutManager(new LinearLayoutManager(this));
        rvProject.setAdapter(adapter);
        findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeexHostActivity.this, ScanActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Route info is recomputed from the values the adapter saved, before super tears the
        // activity down.
        RouterManager.getInstance().updateAllRouteInfo();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 8194, the scanned text is opened as a route under
        // "milavan-tmsx/tmsx-app-weex". A null intent means there is nothing to start.
        if (8194 == requestCode) {
            if (RESULT_OK == resultCode) {
                String bundle = data.getStringExtra("result");
                Toast.makeText(this, "识别: " + bundle, Toast.LENGTH_SHORT).show();
                Intent intent = RouterManager.getInstance().openUrl(this, bundle, "milavan-tmsx/tmsx-app-weex");
                if (intent == null) {
                    return;
                }
                startActivity(intent);
            }
        } else if (requestCode == SCAN_REQUEST_CODE) {
            if (RESULT_OK == resultCode) {
                String bundle = data.getStringExtra("result");
                Uri bundleUri = Uri.parse(bundle);
                if (bundleUri != null && !TextUtils.isEmpty(bundleUri.getHost())) {
                    mEtIp.setText(bundleUri.getHost());
                }
            }
        }
    }
}
