/*
 * Shows a guide screen for keeping trace recording running in the background. It picks a tip text
 * and which rows to show from Build.BRAND, sends a click event for each row tap, and opens system
 * settings pages. A switch stores whether the trace float icon should show, under the preference
 * key "showTraceFloat". requestPermission keeps that switch and key in line with the real
 * float-window permission, first from initView and then on each resume. isDeprecatedOperate, set
 * by the switch listener, makes only the next onResume skip that sync.
 */
package com.milavan.tmsx.app.android.module.trace;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.android.zpb.utils.FloatWindowTool;
import com.milavan.android.zpb.utils.PermissionUtil;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.wireless.cacheservice.SpUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.suke.widget.SwitchButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TracePermissionActivity extends BaseActivity {

    /**
     * Bound in initView and read by requestPermission, so requestPermission must not run before
     * initView has found the view.
     */
    private SwitchButton mSbFloat;

    private static final String TAG = "TracePermissionActivity";

    /**
     * When set, the next onResume skips requestPermission and clears it, so the switch is not
     * re-synced on return from the permission page, only on a later resume.
     */
    private boolean isDeprecatedOperate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_permission);
        setToolBarTitle("轨迹管理");

        initView();

        ComponentName componentName = new ComponentName(this, BootCompleteReceiver.class);
        // Logs the boot receiver's enabled state as one of PackageManager's
        // COMPONENT_ENABLED_STATE values; the default state means the manifest setting applies.
        Log.e("自启动 >>>>", "onCreate: " + getPackageManager().getComponentEnabledSetting(componentName));
    }

    /**
     * Returns whether the system exempts this package from battery optimizations.
     */
    private boolean hasBatteryOpt() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }

    private void initView() {
        mSbFloat = findViewById(R.id.switch_button1);

        // Kept as a final local so the anonymous listeners below can put it into each click
        // event's params.
        final String brand = Build.BRAND;

        RelativeLayout rlFloat = findViewById(R.id.rl_float);
        RelativeLayout rlBattery = findViewById(R.id.rl_battery);
        TextView tvBatteryTip = findViewById(R.id.tv_battery_tip);
        RelativeLayout rlAuto = findViewById(R.id.rl_auto);
        TextView tvAutoTip = findViewById(R.id.tv_auto_tip);

        // Brand matches here ignore case, so any casing of a brand string takes the same branch.
        boolean isVivo = "vivo".equalsIgnoreCase(brand);

        // Default tip; the first branch and the first nested branch keep it, and the other
        // branches replace it.
        String autoText = "点击后台管理 -> 示例物流\r\n\r\n权限 -> 所有权限 -> 打开 自启动/后台弹窗界面";

        // The battery row and its tip are made visible only for this brand and for brands no
        // branch matches; other matched brands keep whatever visibility the layout gives them.
        if (isVivo) {
            rlBattery.setVisibility(View.VISIBLE);
            tvBatteryTip.setVisibility(View.VISIBLE);
        } else {
            if ("oppo".equalsIgnoreCase(brand) || "realme".equalsIgnoreCase(brand)) {
                // 使用默认提示
            } else if ("huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand)) {
                autoText = "点击后台管理 -> 示例物流\r\n\r\n耗电详情(无法点击可等5分钟再点击) -> 启动管理 -> 关闭自动管理 -> 打开 允许自启动/关联启动/后台活动";
            } else if ("oneplus".equalsIgnoreCase(brand)) {
                autoText = "点击后台管理 -> 示例物流\r\n\r\n电池 -> 不优化\r\n\r\n或耗电管理 -> 打开 允许自启动/关联启动/完全后台活动";
            } else {
                rlBattery.setVisibility(View.VISIBLE);
                tvBatteryTip.setVisibility(View.VISIBLE);
                autoText = "点击后台管理 -> 示例物流\r\n\r\n电池 -> 允许后台高耗电/不优化/无限制\r\n\r\n权限 -> 所有权限 -> 打开 自启动/后台弹窗界面/后台活动";
            }
        }

        tvAutoTip.setText(autoText);

        // Each row listener sends its click event with the brand before it navigates, so the tap
        // is recorded even if the settings screen then fails to open.
        rlBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("brand", brand);
                UTStatTool.click(TmsUtConstants.Page.PAGE_TRACE_PERMISSION, "click_battery", params);

                // Opens the top-level system settings screen with no package, so the user has to
                // find the battery page from there.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });

        rlFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("brand", brand);
                UTStatTool.click(TmsUtConstants.Page.PAGE_TRACE_PERMISSION, "click_float", params);

                PermissionUtil.jumpFloatInterface(TracePermissionActivity.this);
            }
        });

        rlAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("brand", brand);
                UTStatTool.click(TmsUtConstants.Page.PAGE_TRACE_PERMISSION, "click_auto", params);

                // 调用悬浮窗权限页面跳转方法
                PermissionUtil.jumpFloatInterface(TracePermissionActivity.this);
                // If building or starting the app details intent throws, the catch falls back to
                // the top-level settings screen.
                try {
                    Intent i = new Intent();
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // 取得包的数据
                    Uri packageUri = Uri.fromParts("package", getPackageName(), null);
                    // 构建Intent
                    i.setData(packageUri);
                    startActivity(i);
                }catch (Exception e) {
                    e.printStackTrace();

                    Intent intent = new Intent("android.settings.SETTINGS");
                    startActivity(intent);
                }
            }
        });

        // Runs after the switch is bound but before its listener is attached, so setChecked here
        // writes no preference and sends no click event through that listener.
        requestPermission();

        mSbFloat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The choice is saved before permission is checked, so a checked switch is stored
                // as true even without permission; a later requestPermission sets it back to false
                // if permission is still missing.
                SpUtil.getInstance().putBoolean("showTraceFloat", isChecked);
                boolean hasFloatPermission = PermissionUtil.checkFloatPermission(TracePermissionActivity.this);

                if (isChecked) {
                    if (!hasFloatPermission) {
                        // Makes the onResume on return from the permission page skip
                        // requestPermission, so the stored true value is not forced to false at
                        // that moment.
                        isDeprecatedOperate = true;
                        PermissionUtil.jumpFloatInterface(TracePermissionActivity.this);
                    } else {
                        FloatWindowTool.showTraceFloatIcon();
                    }
                } else {
                    FloatWindowTool.hideTraceFloatIcon();
                }
                Map<String, String> params = new HashMap<>();
                params.put("brand", brand);
                // Records the permission state read before any jump to the permission page.
                params.put("hasFloatPermission", String.valueOf(hasFloatPermission));
                UTStatTool.click(TmsUtConstants.Page.PAGE_TRACE_PERMISSION, "click_float", params);
            }
        });

        Log.d(TAG, "startPermissionAvailable: " + isAutoStartPermissionAvailable(this));

    }

    /**
     * Calls AppOpsManager.checkOpNoThrow(int, int, String) by reflection with the op code, the
     * calling uid and this package. Returns true only when the result equals MODE_ALLOWED; any
     * reflection or invocation failure returns false.
     */
    public static boolean canBackgroundStart(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // 通过反射检查 op 10021 的状态
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{
                    int.class, int.class, String.class
            });
            int result = (int) method.invoke(ops,
                    10021,
                    Binder.getCallingUid(),
                    context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取通知栏权限
     */
    public static boolean isAutoStartPermissionAvailable(Context context) {
        // Reads the secure setting that lists enabled notification listener components and returns
        // true if it contains this package name; a null or empty value, or a thrown exception,
        // gives false.
        try {
            String flat = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            if (flat != null && !TextUtils.isEmpty(flat)) {
                final boolean enabled = flat.contains(context.getPackageName());
                return enabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * RECEIVE_BOOT_COMPLETED is a normal permission, granted at install when the manifest declares
     * it.
     */
    private boolean hasAutostartPermission(Context context) {
        context.getPackageName();

        return context.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs each ACTION_BOOT_COMPLETED receiver twice, first including disabled components and then
     * only enabled ones, so comparing the two lists shows which are disabled.
     */
    private void printBootLog() {
        PackageManager pm = getPackageManager();
        Intent intentFilter = new Intent();
        intentFilter.setAction(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> fitlerList = pm.queryBroadcastReceivers(intentFilter, PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ResolveInfo filter : fitlerList) {
            Log.e(TAG, "printBootLog:disable " + filter);
        }
        fitlerList = pm.queryBroadcastReceivers(intentFilter, 0);
        for (ResolveInfo filter : fitlerList) {
            Log.e(TAG, "printBootLog:0 " + filter);
        }
    }

    private void optimizeBattery() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // isIgnoringBatteryOptimizations and the request action both arrived in API 23, so below
        // that nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            Log.d(TAG, "onClick:hasIgnored " + hasIgnored);
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request action needs a package: URI naming this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
        // The flag is cleared on every resume, so only the first resume after a switch jump skips
        // the sync.
        if (!isDeprecatedOperate) {
            requestPermission();
        }
        isDeprecatedOperate = false;

        // Called on every resume, whatever the switch or permission state.
        FloatWindowTool.showTraceFloatIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999 leads to showing the icon; every other result is ignored.
        if (requestCode == 999) {
            FloatWindowTool.showTraceFloatIcon();
        }
    }

    /**
     * With permission, the switch shows the stored value, which defaults to true when never saved,
     * and a true value is written back so the default becomes explicit. Without permission, both
     * the switch and the stored value are forced to false.
     */
    private void requestPermission() {
        boolean showFloat = SpUtil.getInstance().getBoolean("showTraceFloat", true);

        if (PermissionUtil.checkFloatPermission(this)) {
            mSbFloat.setChecked(showFloat);
            if (showFloat) {
                SpUtil.getInstance().putBoolean("showTraceFloat", true);
            }
        } else {
            mSbFloat.setChecked(false);
            SpUtil.getInstance().putBoolean("showTraceFloat", false);
        }
    }
}
