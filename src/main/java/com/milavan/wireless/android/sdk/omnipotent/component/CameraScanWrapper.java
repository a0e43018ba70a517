package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;
import com.milavan.wireless.android.barcodescancamera.statistic.StatisticConfig;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;

import java.util.Map;
import java.util.UUID;

/**
 * The phone camera as scan component: a ScanView.
 */
public class CameraScanWrapper extends AbstractScanComponent {

    public static final String NAME = "camera";

    private Context context;
    private ScanView scanView;
    private OmnipotentConfig config;
    private IOmnipotentScanCallback callback;

    private CameraScanWrapper() {
    }

    public static CameraScanWrapper getInstance() {
        return new CameraScanWrapper();
    }

    @Override
    public String getComponentName() {
        return NAME;
    }

    @Override
    public void initComponent(Context context) {
        this.context = context;
        scanView = new ScanView(context);
        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(DecodeResult result) {
                if (callback == null || result == null || result.getBarcodeResult() == null) {
                    return;
                }
                OmnipotentScanResult.BarcodeResult barcode = new OmnipotentScanResult.BarcodeResult();
                barcode.setBarcode(result.getBarcodeResult().getBarcode());
                barcode.setType(result.getBarcodeResult().getType());
                barcode.setPictBytes(result.getBarcodeResult().getPictBytes());
                barcode.setRegisterStrategyName(NAME);
                OmnipotentScanResult scanResult = new OmnipotentScanResult();
                scanResult.setScanUniqueId(UUID.randomUUID().toString());
                scanResult.setBarcodeResult(barcode);
                if (result.getPerformance() != null) {
                    OmnipotentScanResult.Performance performance = new OmnipotentScanResult.Performance();
                    performance.setDecodeCostTime(result.getPerformance().getDecodeCostTime());
                    scanResult.setPerformance(performance);
                }
                callback.onScanResult(scanResult);
            }
        });
    }

    @Override
    public void setConfig(OmnipotentConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        scanView.setAutoPermission(config.autoPermission);
        if (config.cameraConfig != null) {
            if (config.cameraConfig.decodeConfig != null) {
                scanView.setDecodeConfig(config.cameraConfig.decodeConfig);
            }
            if (config.cameraConfig.finderViewConfig != null) {
                scanView.setFinderViewConfig(config.cameraConfig.finderViewConfig);
            }
            if (config.cameraConfig.flashConfig != null) {
                scanView.setFlashViewConfig(config.cameraConfig.flashConfig);
            }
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

    /** The camera's hits go on in (page, action) order, as the app's statistic interfaces read them. */
    @Override
    public void setStatisticInterface(final StatisticInterface statisticInterface) {
        super.setStatisticInterface(statisticInterface);
        StatisticConfig statisticConfig = new StatisticConfig();
        statisticConfig.setOpenHit(statisticInterface != null);
        statisticConfig.setStatisticInterface(statisticInterface == null ? null : new CNStatisticInterface() {
            @Override
            public void customHit(String pageName, String actionName, Map<String, String> others) {
                statisticInterface.customHit(pageName, actionName, others);
            }

            @Override
            public Map<String, String> collectCustomProperties() {
                return statisticInterface.collectCustomProperties();
            }
        });
        scanView.setStatisticConfig(statisticConfig);
    }

    @Override
    public void start() {
        scanView.openCamera();
        if (callback != null) {
            callback.onScanStartSuccess(NAME);
        }
    }

    @Override
    public void stop() {
        scanView.releaseCamera();
        if (callback != null) {
            callback.onEnd(NAME, null);
        }
    }

    @Override
    public void pause() {
        scanView.stopPreview();
    }

    @Override
    public void resume() {
        if (scanView.isOpen()) {
            scanView.startPreview();
        } else {
            scanView.openCamera();
        }
    }

    @Override
    public View getView() {
        return scanView;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
