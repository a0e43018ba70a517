/*
 * Attaching the view registers it with the scanner. register first tries the class that
 * CustomDeviceConfig names, built by reflection, and otherwise picks a handler by Build.BRAND.
 * Every source reports to deviceCallback, which tags the result with the source's class name and
 * calls notifyResult; notifyResult throttles and posts to onScanFinish on the main thread. enable
 * and setAutoSeizeFocus are stored and forwarded to whichever source is live, and detaching
 * unregisters it.
 */
package com.milavan.wireless.sdk.laser.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.android.sdk.omnipotent.statistic.Constant;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.sdk.laser.IRegisterStrategy;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.camera.CameraFloatScanMode;
import com.milavan.wireless.sdk.laser.camera.FloatCameraView;
import com.milavan.wireless.sdk.laser.custom.CustomDeviceConfig;
import com.milavan.wireless.sdk.laser.handler.CommonHandler;
import com.milavan.wireless.sdk.laser.handler.HoneywellHandler;
import com.milavan.wireless.sdk.laser.handler.IHandler;
import com.milavan.wireless.sdk.laser.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Invisible view that, while attached, binds to the device's PDA scanner (a custom register
 * strategy for known models, else the Honeywell or the broadcast handler) and hands each code
 * to its callback on the main thread, at most one per interval.
 */
public class LaserView extends View {

    /** When the current scan began; the float camera times its results from it. */
    public static long startScanTimestamp = System.currentTimeMillis();

    /**
     * Posts every delivered result to the main looper, whichever thread the source used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enable = true;
    private boolean autoSeizeFocus = true;
    /**
     * Minimum gap in milliseconds between delivered results; any result within 200 ms of the last
     * delivered one is dropped.
     */
    private long interval = 200;
    /**
     * Time of the last delivered result. It is 0 until the first delivery, so the first result
     * always passes the throttle.
     */
    private long lastResultTime;
    private LaserScanCallback onScanFinish;
    private OnKeyDownCallback onKeyDownCallback;
    private StatisticInterface statisticInterface;
    private CameraFloatScanMode cameraFloatScanMode = CameraFloatScanMode.SINGLE;
    /**
     * After register, at most one of strategy and handler is set.
     */
    private IRegisterStrategy strategy;
    private IHandler handler;

    private final LaserScanCallback deviceCallback = new LaserScanCallback() {
        @Override
        public void scanFinish(LaserScanResult result) {
            // Shared by both kinds of source. The tag names the strategy class when one is live,
            // else the handler class.
            if (result != null && result.getBarcodeResult() != null) {
                result.getBarcodeResult().setRegisterStrategyName(strategy != null
                        ? strategy.getClass().getSimpleName() : handler.getClass().getSimpleName());
            }
            notifyResult(result);
        }
    };

    public LaserView(Context context) {
        super(context);
        // Focusable so that key events reach dispatchKeyEvent and are passed on to
        // onKeyDownCallback.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on every attach, so a view attached again after a detach takes the scanner
        // back.
        register();
        if (autoSeizeFocus) {
            requestFocus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
    }

    private void register() {
        // Releases any earlier source first, so two sources never feed the same callback.
        unregister();
        // A non-null class means this device has its own strategy; newInstance needs it to have an
        // accessible no-arg constructor.
        Class registerClass = CustomDeviceConfig.findRegisterClass();
        if (registerClass != null) {
            try {
                strategy = (IRegisterStrategy) registerClass.newInstance();
                strategy.register(this, deviceCallback);
                return;
            } catch (Exception e) {
                LogUtil.d("register " + registerClass + " failed: " + e);
                strategy = null;
            }
        }
        // The brand check ignores case; every other device gets the broadcast-based CommonHandler.
        handler = "honeywell".equalsIgnoreCase(Build.BRAND) ? new HoneywellHandler() : new CommonHandler();
        // The current settings are pushed before handle, so the handler starts in the state the
        // view already has.
        handler.enable(enable);
        handler.setAutoSeizeFocus(autoSeizeFocus);
        handler.handle(getContext(), deviceCallback);
    }

    /**
     * Does nothing when nothing is registered; both fields end null.
     */
    private void unregister() {
        if (strategy != null) {
            strategy.unregister();
            strategy = null;
        }
        if (handler != null) {
            handler.unHandle(getContext(), deviceCallback);
            handler = null;
        }
    }

    /**
     * Hands a code to the callback (also used by the camera fallbacks); dropped while disabled or
     * within the interval after the previous one.
     */
    public void notifyResult(final LaserScanResult result) {
        // A disabled view drops results even if its source still sends them.
        if (!enable || result == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // With interval 200, results at t=1000 and t=1150 give one delivery, since 150 < 200. The
        // next one delivered is at t=1250, since 250 >= 200. A dropped result never moves
        // lastResultTime.
        if (now - lastResultTime < interval) {
            return;
        }
        lastResultTime = now;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onScanFinish is read when the post runs, so a callback cleared in between
                // receives nothing.
                if (onScanFinish != null) {
                    onScanFinish.scanFinish(result);
                }
            }
        });
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Stored for the next register and forwarded to the live source, if any.
     */
    public void enable(boolean enable) {
        this.enable = enable;
        if (strategy != null) {
            strategy.enable(enable);
        }
        if (handler != null) {
            handler.enable(enable);
        }
    }

    public boolean isAutoSeizeFocus() {
        return autoSeizeFocus;
    }

    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        this.autoSeizeFocus = autoSeizeFocus;
        if (strategy != null) {
            strategy.setAutoSeizeFocus(autoSeizeFocus);
        }
        if (handler != null) {
            handler.setAutoSeizeFocus(autoSeizeFocus);
        }
        // Focus is requested only while attached; otherwise onAttachedToWindow requests it.
        if (autoSeizeFocus && isAttachedToWindow()) {
            requestFocus();
        }
    }

    /**
     * No bounds check: with zero or a negative value every result passes the throttle.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnScanFinish(LaserScanCallback onScanFinish) {
        this.onScanFinish = onScanFinish;
    }

    public void setOnKeyDownCallback(OnKeyDownCallback onKeyDownCallback) {
        this.onKeyDownCallback = onKeyDownCallback;
    }

    public void setStatisticInterface(StatisticInterface statisticInterface) {
        this.statisticInterface = statisticInterface;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The callback sees every key event that reaches this view, down and up, but cannot
        // consume it; normal dispatch always follows.
        if (onKeyDownCallback != null) {
            onKeyDownCallback.onKeyDown(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /** Reports one scan with its extra figures through the statistic interface, if any. */
    public void statistic(LaserScanResult result, Map<String, String> extendParams) {
        // Nothing is reported without a statistic interface or a result.
        if (statisticInterface == null || result == null) {
            return;
        }
        // Copies extendParams so the caller's map stays unchanged. The barcode fields written
        // afterwards win when keys clash.
        Map<String, String> args = new HashMap<>();
        if (extendParams != null) {
            args.putAll(extendParams);
        }
        if (result.getBarcodeResult() != null) {
            args.put(Constant.KEY_BARCODE_CONTENT, result.getBarcodeResult().getBarcode());
            args.put(Constant.KEY_BARCODE_TYPE, result.getBarcodeResult().getType());
            args.put(Constant.KEY_REGISTER_STRATEGY, result.getBarcodeResult().getRegisterStrategyName());
        }
        statisticInterface.customHit(Constant.BARCODE_HIT_PAGE_NAME, Constant.BARCODE_HIT_ACTION_NAME, args);
    }

    public CameraFloatScanMode getCameraFloatScanMode() {
        return cameraFloatScanMode;
    }


    /** Leaves the float camera; the camera closes when no laser view uses it any more. */
    public void removeFloatView() {
        // Detaches this view from the float camera. Once the camera's list of laser views is
        // empty, the camera is removed from its parent, but only when that parent is a ViewGroup.
        FloatCameraView floatView = FloatCameraView.getInstance(getContext());
        floatView.removeAttachLaserView(this);
        if (floatView.getLaserViewList().isEmpty() && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }
}
