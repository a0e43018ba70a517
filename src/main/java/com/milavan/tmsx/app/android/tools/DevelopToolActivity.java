/*
 * Developer screen that shows the current environment stage and switches between stages. It
 * toggles plain HTTP for MTOP traffic and routes buttons to test screens, or to a scanner whose
 * result is opened in one of several page containers. onClick starts the scanner with a request
 * code chosen per target container, and onActivityResult uses that same code to decide how the
 * scanned string is opened, so the two switch statements must stay in step. Switching stage stores
 * it and then ends the process. Overlay permission is requested through the system settings
 * screen, and the floating tool icon is shown when that screen returns.
 */
package com.milavan.tmsx.app.android.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.config.NetworkConfigCenter;

import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.android.zpb.R;
import com.milavan.common.realtimelog.RealTimeLogBaseInfo;
import com.milavan.sdk.cycommon.util.H5Util;
import com.milavan.tmsx.app.android.component.audio.AudioRecorder;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weexv2.NativeWebViewActivity;
import com.milavan.tmsx.app.android.component.weexv2.Weex2ContainerActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.milavan.tmsx.app.android.tools.daily.DailySettingActivity;
import com.milavan.tmsx.app.android.tools.link.LinkTestActivity;
import com.milavan.tmsx.app.android.tools.remote.NetPhoneActivity;
import com.milavan.tmsx.app.android.tools.remote.host.WeexHostActivity;
import com.milavan.tmsx.app.android.tools.remote.version.WeexVersionActivity;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.hybridx.container.weex.container.HxWeexDevHelper;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevelopToolActivity extends AppCompatActivity implements View.OnClickListener {

    private AudioRecorder audioRecorder;

    private static final String TAG = "DevelopToolActivity";
    /**
     * Request code for the overlay-permission settings screen. onActivityResult shows the float
     * icon whenever this code comes back, whatever the result code.
     */
    private static final int REQUEST_DIALOG_PERMISSION = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every init step finds its views by id in
        // it.
        setContentView(R.layout.activity_develop_tool);
        initView();
        audioRecorder = new AudioRecorder();
    }

    private void initView() {
        LogUtil.d(TAG, "initView");

        initEnvView();
        initLogView();
        initMTopView();
        initPermission();
    }

    private void initPermission() {
        // The list is fixed, so the size check below always passes. The request is repeated every
        // time the activity is created.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.BLUETOOTH);
        permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        permissions.add(Manifest.permission.BLUETOOTH_PRIVILEGED);

        int length = permissions.size();
        if (length > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[] {}),1001);
        }
    }

    private void initLogView() {
        LogUtil.d(TAG, "initLogView");
    }

    private void initMTopView() {
        Switch switchBtn = (Switch) findViewById(R.id.mtop_http_switch_main);
        // The switch starts checked when SSL is disabled, so "checked" means plain HTTP.
        switchBtn.setChecked(!NetworkConfigCenter.isSSLEnabled());
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking turns SSL, SPDY and HTTPS validation off together, and unchecking turns
                // all three back on. The change goes through static NetworkConfigCenter setters,
                // not through anything held by this activity.
                if(isChecked){
                    NetworkConfigCenter.setSSLEnabled(false);
                    NetworkConfigCenter.setSpdyEnabled(false);
                    NetworkConfigCenter.setHttpsValidationEnabled(false);
                }else{
                    NetworkConfigCenter.setSSLEnabled(true);
                    NetworkConfigCenter.setSpdyEnabled(true);
                    NetworkConfigCenter.setHttpsValidationEnabled(true);
                }
            }
        });
    }

    private void initEnvView() {
        LogUtil.d(TAG, "initEnvView");

        StringBuilder sb = new StringBuilder("当前环境：");
        StageUtil.Stage stage = StageUtil.getStage();
        // Each known stage maps to its own label; any other value takes the default branch.
        switch (stage) {
            case PREPARE:
                sb.append("预发");
                break;
            case ONLINE:
                sb.append("线上");
                break;
            case DAILY:
                sb.append("日常");
                break;
            default:
                sb.append("未知");
                break;
        }

        TextView environmentTextView = (TextView) findViewById(R.id.tv_environment);
        environmentTextView.setText(sb.toString());
    }

    /**
     * 获取bizCode的索引位置
     *
     * @param bizCode
     *            bizCode名字
     * @return 索引位置
     */
    private int getIndex(String bizCode) {
        // Scans the array in order and returns the first matching position, or -1 when nothing
        // matches.
        LogUtil.d(TAG, "getIndex, bizCode: " + bizCode);

        // A null or empty code returns -1 before the resources are read.
        if (TextUtils.isEmpty(bizCode)) {
            return -1;
        }

        String[] bizCodes = getResources().getStringArray(
                com.amap.api.navi.R.layout.ae_navigation_footer_portrait);
        int index = -1;
        for (int i = 0, len = bizCodes.length; i < len; i++) {
            if (bizCode.equals(bizCodes[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取BizCode的名字
     *
     * @param index
     *            索引
     * @return 名字
     */
    private String getBizCode(int index) {
        LogUtil.d(TAG, "getBizCode, index: " + index);

        String[] bizCodes = getResources().getStringArray(
                com.amap.api.navi.R.layout.ae_navigation_footer_portrait);
        // There is no bounds check: an index outside the array, including the -1 that getIndex can
        // return, throws ArrayIndexOutOfBoundsException.
        return bizCodes[index];
    }

    /**
     * 点击事件
     *
     * @param view
     *            控件对象
     */
    public void onCustomClick(View view) {
        RealTimeLogBaseInfo logInfo = new RealTimeLogBaseInfo(this);
        logInfo.setContainerType("weex");
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put("apiName","xxxx");
    }

    /**
     * 点击事件
     *
     * @param view
     *            控件对象
     */
    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick");

        // Each scan button starts ScanActivity with its own request code, which picks the opener
        // in onActivityResult: 8194 goes through RouterManager, 999 to NativeWebViewActivity, 998
        // to H5Util, 997 to HxWVContainerActivity, 996 to Weex debug mode or the router, and 995
        // to Weex2ContainerActivity. btn_catch_package and btn_scan_Windvane both use 997, so they
        // end in the same container.
        int id = view.getId();
        switch (id) {
            case R.id.btn_clear_cache:
                Intent intent = new Intent(this, TracePermissionActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_catch_package:
                intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                startActivityForResult(intent, 997);
                break;
            case R.id.btn_link_test:
                intent = new Intent(this, NetPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_link_demo:
                startActivity(new Intent(this, LinkTestActivity.class));
                break;
            case R.id.btn_env_pre:
                switchEnvironment(StageUtil.Stage.PREPARE);
                break;
            case R.id.btn_env_online:
                switchEnvironment(StageUtil.Stage.ONLINE);
                break;
            case R.id.btn_env_daily:
                switchEnvironment(StageUtil.Stage.DAILY);
                break;
            case R.id.btn_link_test_jump:
                // openUrl may return null. In that case the method returns at once and nothing is
                // started.
                intent = RouterManager.getInstance().openUrl(this, "test/weex-test.js", "milavan-tmsx/tmsx-app-weex");
                if (intent == null) {
                    return;
                }
                startActivity(intent);
                break;
            case R.id.btn_scan_jump:
                intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                startActivityForResult(intent, 8194);
                break;
            case R.id.btn_scan_Weex:
                intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, 996);
                break;
            case R.id.btn_scan_Weex2:
                intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, 995);
                break;
            case R.id.btn_scan_Nebula:
                intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                startActivityForResult(intent, 998);
                break;
            case R.id.btn_scan_Windvane:
                intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                startActivityForResult(intent, 997);
                break;
            case R.id.btn_scan_mini:
                intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                startActivityForResult(intent, 999);
                break;
            case R.id.btn_scan_daily_env_tag:
                intent = new Intent(this, DailySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_float_tool:
                requestSettingCanDrawOverlays();
                break;
            case R.id.btn_weex_remote_version:
                intent = new Intent(this, WeexVersionActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_weex_remote:
                intent = new Intent(this, WeexHostActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_map:
                try {
                    // The class is loaded by name, so this file compiles without it. If the class
                    // is absent at run time, the exception is only printed and no screen opens.
                    Class mapDemo = Class.forName("com.amap.navi.demo.activity.IndexActivity");
                    Intent mapIntent = new Intent(this, mapDemo);
                    startActivity(mapIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void requestSettingCanDrawOverlays() {
        Toast.makeText(this, "请打开显示悬浮窗开关!", Toast.LENGTH_LONG).show();
        // From O onwards the settings intent carries no package URI. From M up to O, it names this
        // package so the settings screen opens on this app. Below M, only the toast appears and no
        // result ever comes back, so the float icon is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent overlaysIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivityForResult(overlaysIntent, REQUEST_DIALOG_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent overlaysIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            overlaysIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlaysIntent, REQUEST_DIALOG_PERMISSION);
        }
    }

    /**
     * 切换环境
     *
     * @param stage
     *            环境
     */
    private void switchEnvironment(StageUtil.Stage stage) {
        LogUtil.d(TAG, "switchEnvironment, stage: " + stage.name());

        // The stage is stored before AppUtil.killProcess is called, so the choice is saved before
        // the process goes away.
        StageUtil.setStage(stage);
        AppUtil.killProcess(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every branch acts only on RESULT_OK, so a cancelled scan does nothing. Checking
        // RESULT_OK first also avoids reading the extra from the null intent that a cancelled
        // activity may return.
        if(8194 == requestCode ) {
            if (Activity.RESULT_OK == resultCode) {
                String result = intent.getStringExtra("result");
                Toast.makeText(this, "识别: " + result, Toast.LENGTH_SHORT).show();
                // The scanned text is routed with the same bundle name as the test-jump button; a
                // null intent means no page is opened.
                Intent scanIntent = RouterManager.getInstance().openUrl(this, result, "milavan-tmsx/tmsx-app-weex");
                if (scanIntent == null) {
                    return;
                }
                startActivity(scanIntent);
            }
        } else if (requestCode == 999) {
            if (Activity.RESULT_OK == resultCode) {
                String result = intent.getStringExtra("result");
                // A null or blank result stops here with a toast before any page is built.
                if (StringUtil.isTrimEmptyOrNull(result)) {
                    Toast.makeText(DevelopToolActivity.this, "url为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Intent intent1 = new Intent(this, NativeWebViewActivity.class);
                intent1.putExtra("url",result);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        }else if (requestCode == 998) {
            if (Activity.RESULT_OK == resultCode) {
                String result = intent.getStringExtra("result");
                // The scanned string goes to H5Util.startPage as read, without the blank check
                // used in the 999 and 995 branches.
                H5Util.startPage(result);
            }
        } else if (requestCode == 997) {
            if (Activity.RESULT_OK == resultCode) {
                String result = intent.getStringExtra("result");
                final Intent intent1 = new Intent(this, HxWVContainerActivity.class);
                // The container receives the address through the pageUrl extra; blank results are
                // not filtered on this path.
                intent1.putExtra("pageUrl", result);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        } else if (requestCode == 996) {
            if (Activity.RESULT_OK == resultCode) {
                String url = intent.getStringExtra("result");
                if(StringUtil.isTrimEmptyOrNull(url)){
                    return;
                }
                // If the URL has a _wx_devtool query parameter, its value is passed to
                // openWeexDebugMode and no page is opened. Otherwise the URL is routed as a normal
                // page with a null bundle name. For example, a scanned URL whose _wx_devtool
                // parameter is set only enables debug mode.
                Uri uri = Uri.parse(url);
                String ip = uri.getQueryParameter("_wx_devtool");
                if(!StringUtil.isTrimEmptyOrNull(ip)){
                    HxWeexDevHelper.openWeexDebugMode(ip);
                }else{
                    Intent intent1=RouterManager.getInstance().openUrl(this, url, (String) null);
                    if (intent1 != null) {
                        startActivity(intent1);
                    }
                }
            }
        } else if (requestCode == 995) {
            if (Activity.RESULT_OK == resultCode) {
                String url = intent.getStringExtra("result");
                if(StringUtil.isTrimEmptyOrNull(url)){
                    Toast.makeText(DevelopToolActivity.this, "url为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every page opened this way gets the same fixed pageName, next to the scanned
                // pageUrl.
                final Intent intent1 = new Intent(this, Weex2ContainerActivity.class);
                intent1.putExtra("pageUrl", url);
                intent1.putExtra("pageName", "weex2DebugPage");
                startActivity(intent1);
            }
        } else if (requestCode == REQUEST_DIALOG_PERMISSION) {
            // This runs for any result code, so showTestFloatIcon is called whether or not the
            // user granted the permission in settings.
            FloatDevTool.showTestFloatIcon();
        }
    }
}
