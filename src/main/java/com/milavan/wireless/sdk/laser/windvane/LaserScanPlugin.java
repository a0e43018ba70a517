/*
 * WindVane bridge plugin that lets a web page drive a laser scanner view it cannot see. The
 * register action inserts a 1x1 LaserView as the first child of the hosting web view and sends
 * each scanned barcode to that call's callback. The unregister, enable and disable actions locate
 * the view by checking only child index 0 of the same container.
 */
package com.milavan.wireless.sdk.laser.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.view.LaserView;

public class LaserScanPlugin extends WVApiPlugin {
    private static final String DISABLE_LASER_SCAN_VIEW = "disable_laser_scan_view";
    private static final String ENABLE_LASER_SCAN_VIEW = "enable_laser_scan_view";
    private static final String REGISTER_LASER_SCAN_LISTEN = "register_laser_scan_listen";
    private static final String UNREGISTER_LASER_SCAN_LISTEN = "unregister_laser_scan_listen";

    /**
     * Returns true for each of the four known actions, even when no view is found to act on. It
     * returns false for any other action name.
     */
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (REGISTER_LASER_SCAN_LISTEN.equals(action)) {
            // Every register call builds a new view. Views added earlier stay attached and move to
            // higher indices, so the later actions no longer reach them.
            LaserView laserView = new LaserView(this.mContext);
            laserView.setOnScanFinish(new LaserScanCallback() {
                public void scanFinish(LaserScanResult result) {
                    // Only the null check guards the barcode here, so an empty string is still
                    // passed to the page.
                    if (callback != null && result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {
                        WVResult vvResult = new WVResult();
                        vvResult.addData("value", result.getBarcodeResult().getBarcode());
                        vvResult.addData("timeStamp", Long.valueOf(System.currentTimeMillis()));
                        callback.success(vvResult);
                    }
                }
            });
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(1, 1);
            // If the web view is neither a WebView nor a FrameLayout, the scanner is never
            // attached, but the action still returns true.
            if (this.mWebView instanceof WebView) {
                ((WebView) this.mWebView).addView(laserView, 0, params1);
            } else if (this.mWebView instanceof FrameLayout) {
                ((FrameLayout) this.mWebView).addView(laserView, 0, params1);
            }
            return true;
        } else if (UNREGISTER_LASER_SCAN_LISTEN.equals(action)) {
            if (this.mWebView instanceof WebView) {
                WebView webView = (WebView) this.mWebView;
                // The first child is removed only if it is a LaserView. Any other view placed at
                // index 0 prevents removal.
                if (webView.getChildAt(0) instanceof LaserView) {
                    webView.removeViewAt(0);
                }
            } else if (this.mWebView instanceof FrameLayout) {
                FrameLayout webView = (FrameLayout) this.mWebView;
                if (webView.getChildAt(0) instanceof LaserView) {
                    webView.removeViewAt(0);
                }
            }
            return true;
        } else if (ENABLE_LASER_SCAN_VIEW.equals(action)) {
            LaserView laserView = getLaserView();
            if (laserView != null) {
                laserView.enable(true);
            }
            return true;
        } else if (!DISABLE_LASER_SCAN_VIEW.equals(action)) {
            return false;
        } else {
            LaserView laserView = getLaserView();
            if (laserView != null) {
                laserView.enable(false);
            }
            return true;
        }
    }

    /**
     * Returns null when the container type is not handled, when it has no children, or when its
     * first child is not a LaserView.
     */
    private LaserView getLaserView() {
        if (this.mWebView instanceof WebView) {
            View view = ((WebView) this.mWebView).getChildAt(0);
            if (view instanceof LaserView) {
                return (LaserView) view;
            }
        } else if (this.mWebView instanceof FrameLayout) {
            View view = ((FrameLayout) this.mWebView).getChildAt(0);
            if (view instanceof LaserView) {
                return (LaserView) view;
            }
        }
        return null;
    }
}
