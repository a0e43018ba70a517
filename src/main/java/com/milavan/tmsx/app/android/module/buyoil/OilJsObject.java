/*
 * Bridge object whose methods the web page in PurchaseOilActivity calls from JavaScript.
 * startNavigate checks the four coordinate strings, parses the destination, and hands it to
 * NavUtil to pick an external navigation app. Bad input produces a toast and no navigation.
 */
package com.milavan.tmsx.app.android.module.buyoil;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.milavan.tmsx.app.android.utils.NavUtil;
import com.milavan.tmsx.middleware.component.amap.nav.ExternalNavigatorOptions;

public class OilJsObject {

    private Activity activity;

    public OilJsObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the WebView's JavaScript bridge thread, not the UI thread. The start coordinates are
     * only checked for emptiness and are never used afterwards.
     */
    @JavascriptInterface
    public void startNavigate(String startLongitude, String startLatitude, String endLongitude, String endLatitude) {
        if (TextUtils.isEmpty(startLongitude)
                || TextUtils.isEmpty(startLatitude)
                || TextUtils.isEmpty(endLongitude)
                || TextUtils.isEmpty(endLatitude)
        ) {
            Toast.makeText(activity, "有不正确的数据", Toast.LENGTH_LONG).show();
            return;
        }
        //导航的目的地为终点
        Double endLong, endLa;

        // Parsing accepts any string that Double.parseDouble accepts, for example "30.5". Text
        // such as "abc" reaches the catch below.
        try {
            endLa = Double.parseDouble(endLatitude);
            endLong = Double.parseDouble(endLongitude);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "经纬度转换错误", Toast.LENGTH_LONG).show();
            return;
        }
        // The constructor receives latitude first, then longitude, with an empty string as the
        // third argument.
        ExternalNavigatorOptions navigatorOptions = new ExternalNavigatorOptions(endLa, endLong, "");
        NavUtil.navChoose(activity,navigatorOptions);
    }

}
