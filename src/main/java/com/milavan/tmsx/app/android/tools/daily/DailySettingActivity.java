/*
 * Settings screen for a project environment marker. The toolbar scan button starts ScanActivity
 * for a result, and the switch stores its state in RemoteSPUtils under "gp_daily_project_open". A
 * text view shows the "mockHeaders" value kept in SPUtils. A scan result is parsed as a URI, and
 * its "mockHeaders" query parameter is saved and shown. The switch state and the headers are
 * stored separately, so the switch is turned on by hand after a scan.
 */
package com.milavan.tmsx.app.android.tools.daily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.suke.widget.SwitchButton;

public class DailySettingActivity extends BaseActivity {

    /**
     * Lets onActivityResult recognise the result coming back from ScanActivity.
     */
    private static final int SCAN_REQUEST_CODE = 999;
    private TextView mTvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_activity_daily);
        initView();
    }

    private void initView() {
        TextView titleTv = (TextView)findViewById(com.milavan.sdk.base.R.id.toolbar_title);
        titleTv.setText("项目环境标设置");

        TextView toolbarBtnRight = (TextView)findViewById(R.id.toolbar_btn_right);
        toolbarBtnRight.setVisibility(View.VISIBLE);
        Drawable drawable= getResources().getDrawable(R.drawable.toolbar_scan
                );
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set here to
        // its intrinsic size; with zero bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        toolbarBtnRight.setCompoundDrawables(null, null, drawable, null);//只放置右边
        toolbarBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailySettingActivity.this, ScanActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });

        SwitchButton gpSwitchButton = (SwitchButton)findViewById(R.id.gp_switch_button);
        // Each toggle writes the new state straight to remote preferences; no save step is needed.
        gpSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                RemoteSPUtils.instance().putBoolean("gp_daily_project_open", isChecked);
            }
        });
        // The switch is set only when the stored value is true; otherwise it keeps its layout
        // default.
        boolean isOpen =  RemoteSPUtils.instance().getBoolean("gp_daily_project_open", false);
        if (isOpen){
            gpSwitchButton.setChecked(true);
        }

        mTvResult = (TextView)findViewById(R.id.tv_result);
        // An empty string means nothing was scanned yet, and the view keeps its layout text.
        String mockHeaders = SPUtils.instance().getString("mockHeaders", "");
        if (!TextUtils.isEmpty(mockHeaders)) {
            mTvResult.setText(mockHeaders);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled scans are ignored apart from the call to super.
        if (requestCode == SCAN_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            String result = data.getStringExtra("result");
            Uri uri = Uri.parse(result);
            // getQueryParameter throws on opaque URIs such as "tel:123", so those are rejected
            // here with the failure toast.
            if (uri == null || uri.isOpaque()) {
                Toast.makeText(this, "扫码失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // For a query containing "mockHeaders=abc", this yields "abc". A missing or empty
            // parameter shows the failure toast and leaves the stored value unchanged.
            String mockHeaders = uri.getQueryParameter("mockHeaders");
            if (!TextUtils.isEmpty(mockHeaders)) {
                SPUtils.instance().putString("mockHeaders", mockHeaders);
                mTvResult.setText(mockHeaders);
                Toast.makeText(this, "扫码成功,请打开开关", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "扫码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
