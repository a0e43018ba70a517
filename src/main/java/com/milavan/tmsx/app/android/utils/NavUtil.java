/*
 * Offers external turn-by-turn navigation to a destination through the Gaode, Baidu or Tencent map
 * apps. navChoose checks which of the three packages are installed and shows a bottom sheet
 * listing only those. When the user picks an entry, it copies the destination name to the
 * clipboard, logs the choice and calls the matching nav*Route method. Each nav*Route method builds
 * an app-specific URI scheme and starts it from the application context.
 */
package com.milavan.tmsx.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.android.zpb.CApplication;
import com.milavan.sdk.cycommon.util.ClipboardUtil;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.component.amap.nav.ExternalNavigatorOptions;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.cpt.dialog.HxBottomSheetDialog;
import com.milavan.wireless.hybridx.cpt.toast.HxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavUtil {
    /**
     * These package names double as install checks in navChoose and as the keys that select the
     * route method after a pick.
     */
    public static final String PKG_GAODE = "com.autonavi.minimap";
    public static final String PKG_BAIDU = "com.baidu.BaiduMap";
    public static final String PKG_TENGXUN = "com.tencent.map";

    public static void navChoose(Context context, ExternalNavigatorOptions externalNavigatorOptions){
        if(externalNavigatorOptions == null){
            HxToast.makeToast(context,"请传入导航信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The click is logged before any install check, so it is counted even when no map app is
        // found.
        UTStatTool.click(TmsUtConstants.Click.CLICK_EXTERNAL_NAVI_APP, null);
        final double lng = externalNavigatorOptions.getLongitude();
        final double lat = externalNavigatorOptions.getLatitude();
        final String destName = externalNavigatorOptions.getName();
        final HxBottomSheetDialog.Builder bottomSheetDialogBuilder = new HxBottomSheetDialog.Builder();
        // packages and showNames are filled in step, so a list position in the sheet maps to the
        // package at that index.
        final ArrayList<String> packages = new ArrayList<>();
        ArrayList<String> showNames = new ArrayList<>();
        if(AppUtil.checkAppIsExist(PKG_GAODE)){
            packages.add(PKG_GAODE);
            showNames.add("高德地图");
        }
        if(AppUtil.checkAppIsExist(PKG_BAIDU)){
            packages.add(PKG_BAIDU);
            showNames.add("百度地图");
        }
        if(AppUtil.checkAppIsExist(PKG_TENGXUN)){
            packages.add(PKG_TENGXUN);
            showNames.add("腾讯地图");
        }
        // With none of the three apps installed the user is told to install one and no sheet is
        // shown.
        if(packages.isEmpty()){
            HxToast.makeToast(CApplication.getInstance(), "请安装高德地图，百度地图或腾讯地图", Toast.LENGTH_SHORT).show();
            return;
        }
        bottomSheetDialogBuilder.lists(showNames, new HxBottomSheetDialog.OnBtnItemClickListener() {
            @Override
            public boolean onItemClick(HxBottomSheetDialog dialog, int position) {
                String pkg = packages.get(position);
                // The name is copied to the clipboard so the user can paste it if the map app does
                // not pick up the destination.
                if(!TextUtils.isEmpty(destName)){
                    ClipboardUtil.copy(destName);
                    ToastUtil.show("地址已拷贝到剪切板");
                }
                Map<String, String> args = new HashMap<>();
                args.put("type", pkg);
                // The chosen package is sent under the "type" key.
                UTStatTool.click(TmsUtConstants.Click.CLICK_CANCEL_EXTERNAL_NAVI_APP, args);
                if(TextUtils.equals(pkg, PKG_GAODE)){
                    navGaoDeRoute(lng, lat, destName);
                }else if(TextUtils.equals(pkg, PKG_BAIDU)){
                    navBaiduRoute(lng, lat, destName);
                }else if(TextUtils.equals(pkg, PKG_TENGXUN)){
                    navTencentRoute(lng, lat, destName);
                }
                return false;
            }
        }).cancelText("取消", new HxBottomSheetDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(HxBottomSheetDialog dialog) {
                UTStatTool.click(TmsUtConstants.Click.CLICK_CANCEL_EXTERNAL_NAVI_APP, null);
                return false;
            }
        });
        // The dialog is built on the passed context, while the toasts and route launches use the
        // application instance.
        final HxBottomSheetDialog dialog = new HxBottomSheetDialog(context);
        dialog.setBuilder(bottomSheetDialogBuilder);
        dialog.show();
    }


    /**
     * 启动高德发起导航
     */
    public static void navGaoDeRoute(double lng, double lat, String destName) {
        // The amapuri route-plan URI takes the destination as dlat/dlon/dname plus a fixed
        // sourceApplication label, and setPackage limits resolution to the Gaode app.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sourceApplication=" + "示例物流");
            stringBuffer.append("&dlat=").append(lat);
            stringBuffer.append("&dlon=").append(lng);
            // destName is appended as-is, without URL encoding.
            stringBuffer.append("&dname=").append(destName);
            stringBuffer.append("&dev=0&t=0");
        intent.setData(Uri.parse(stringBuffer.toString()));
        intent.setPackage(PKG_GAODE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CApplication.getInstance().startActivity(intent);
    }

    /**
     * 启动百度发起导航
     */
    public static void navBaiduRoute(double lng, double lat, String destName) {
        // No action or package is set here; only the baidumap URI data selects the target
        // activity.
        Intent intent = new Intent();
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?");
        stringBuffer.append("destination=");
        stringBuffer.append("name:").append(destName);
        stringBuffer.append("|");
        // Coordinates go latitude first and are declared as GCJ-02 through coord_type, with
        // driving mode and this app's package as src.
        stringBuffer.append("latlng:").append(lat).append(",").append(lng);
        stringBuffer.append("&coord_type=gcj02").append("&mode=driving").append("&src=" + AppUtil.getPackageName());
        intent.setData(Uri.parse(stringBuffer.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CApplication.getInstance().startActivity(intent);
    }

    /**
     * Routes from the current position (from=MyLocation) to tocoord given as "lat,lng", in drive
     * mode with policy=1.
     */
    public static void navTencentRoute(double lng, double lat, String destName){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan");
        stringBuffer.append("?type=drive");
        stringBuffer.append("&from=MyLocation");
        stringBuffer.append("&tocoord=" + lat + "," + lng);
        stringBuffer.append("&to=").append(destName);
        stringBuffer.append("&policy=1").append("&referer=myapp");
        intent.setData(Uri.parse(stringBuffer.toString()));
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CApplication.getInstance().startActivity(intent);
    }



}
