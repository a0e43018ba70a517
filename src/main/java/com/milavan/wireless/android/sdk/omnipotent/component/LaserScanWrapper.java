/*
 * Adapts a LaserView to IScanComponent. initComponent creates the view and installs a finish
 * callback, which turns each laser result into an OmnipotentScanResult, passes it to the inherited
 * statistic hook and then to the scan callback. setConfig and setStatisticInterface dereference
 * laserView, so initComponent must run before them, or they throw NullPointerException. start and
 * resume enable the view and stop and pause disable it. Only start and stop notify the callback.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.view.LaserView;

import java.util.UUID;

/**
 * The PDA's laser scanner as scan component: a LaserView, scanning while enabled.
 */
public class LaserScanWrapper extends AbstractScanComponent {

    public static final String NAME = "laser";

    private LaserView laserView;
    private OmnipotentConfig config;
    private IOmnipotentScanCallback callback;

    /**
     * Construction goes through getInstance, which returns a fresh object on every call rather
     * than a shared one.
     */
    private LaserScanWrapper() {
    }

    public static LaserScanWrapper getInstance() {
        return new LaserScanWrapper();
    }

    @Override
    public String getComponentName() {
        return NAME;
    }

    @Override
    public void initComponent(Context context) {
        laserView = new LaserView(context);
        // The view starts disabled, so no barcode is read until start or resume enables it.
        laserView.enable(false);
        laserView.setOnScanFinish(new LaserScanCallback() {
            @Override
            public void scanFinish(LaserScanResult result) {
                // A result is dropped without any report when no callback is set or when the laser
                // gave no barcode.
                if (callback == null || result == null || result.getBarcodeResult() == null) {
                    return;
                }
                OmnipotentScanResult.BarcodeResult barcode = new OmnipotentScanResult.BarcodeResult();
                barcode.setBarcode(result.getBarcodeResult().getBarcode());
                barcode.setType(result.getBarcodeResult().getType());
                barcode.setPictBytes(result.getBarcodeResult().getPictBytes());
                barcode.setRegisterStrategyName(result.getBarcodeResult().getRegisterStrategyName());
                OmnipotentScanResult scanResult = new OmnipotentScanResult();
                // Every result gets its own random id, so two scans of the same code can still be
                // told apart.
                scanResult.setScanUniqueId(UUID.randomUUID().toString());
                scanResult.setBarcodeResult(barcode);
                // Timing is optional: when the laser gave none, the result's performance stays
                // unset. The laser's total cost time is stored as the decode cost time.
                if (result.getPerformance() != null) {
                    OmnipotentScanResult.Performance performance = new OmnipotentScanResult.Performance();
                    performance.setStage1EndTimestamp(result.getPerformance().getStage1EndTimestamp());
                    performance.setStage1CostTime(result.getPerformance().getStage1CostTime());
                    performance.setStage2EndTimestamp(result.getPerformance().getStage2EndTimestamp());
                    performance.setStage2CostTime(result.getPerformance().getStage2CostTime());
                    performance.setDecodeCostTime(result.getPerformance().getCostTime());
                    scanResult.setPerformance(performance);
                }
                statistic(scanResult);
                callback.onScanResult(scanResult);
            }
        });
    }

    @Override
    public void setConfig(OmnipotentConfig config) {
        // A null config is ignored and the previous one is kept. A config without laserConfig is
        // stored but leaves the view's interval and focus settings unchanged.
        if (config == null) {
            return;
        }
        this.config = config;
        if (config.laserConfig != null) {
            laserView.setInterval(config.laserConfig.interval);
            laserView.setAutoSeizeFocus(config.laserConfig.autoSeizeFocus);
        }
    }

    @Override
    public OmnipotentConfig getConfig() {
        return config;
    }

    @Override
    public void setScanCallback(IOmnipotentScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setStatisticInterface(StatisticInterface statisticInterface) {
        // The same statistics sink is kept by the superclass, for statistic(), and is also handed
        // to the view.
        super.setStatisticInterface(statisticInterface);
        laserView.setStatisticInterface(statisticInterface);
    }

    @Override
    public void start() {
        laserView.enable(true);
        if (callback != null) {
            callback.onScanStartSuccess(NAME);
        }
    }

    @Override
    public void stop() {
        laserView.enable(false);
        if (callback != null) {
            callback.onEnd(NAME, null);
        }
    }

    @Override
    public void pause() {
        // pause and resume only toggle the view and send no callback, unlike stop and start.
        laserView.enable(false);
    }

    @Override
    public void resume() {
        laserView.enable(true);
    }

    @Override
    public View getView() {
        return laserView;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // The view takes a single pixel of the host layout.
        return new FrameLayout.LayoutParams(1, 1);
    }
}
