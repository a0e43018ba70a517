package com.milavan.wireless.android.sdk.omnipotent.component;

import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.statistic.Constant;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScanComponent implements IScanComponent {

    protected StatisticInterface statisticInterface;

    @Override
    public void setStatisticInterface(StatisticInterface statisticInterface) {
        this.statisticInterface = statisticInterface;
    }

    /** Reports one scan (with the host's custom properties) through the statistic interface. */
    protected void statistic(OmnipotentScanResult result) {
        if (statisticInterface == null || result == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        Map<String, String> custom = statisticInterface.collectCustomProperties();
        if (custom != null) {
            args.putAll(custom);
        }
        args.put(Constant.KEY_UNIQUE_ID, result.getScanUniqueId());
        args.put(Constant.KEY_BARCODE_COMPONENT_NAME, getComponentName());
        if (result.getBarcodeResult() != null) {
            args.put(Constant.KEY_BARCODE_CONTENT, result.getBarcodeResult().getBarcode());
            args.put(Constant.KEY_BARCODE_TYPE, result.getBarcodeResult().getType());
            args.put(Constant.KEY_REGISTER_STRATEGY, result.getBarcodeResult().getRegisterStrategyName());
        }
        if (result.getPerformance() != null) {
            args.put(Constant.KEY_BARCODE_COST_TIME, String.valueOf(result.getPerformance().getDecodeCostTime()));
            args.put(Constant.KEY_BARCODE_COST_TIME_STAGE1, String.valueOf(result.getPerformance().getStage1CostTime()));
            args.put(Constant.KEY_BARCODE_COST_TIME_STAGE2, String.valueOf(result.getPerformance().getStage2CostTime()));
        }
        statisticInterface.customHit(Constant.BARCODE_HIT_PAGE_NAME, Constant.BARCODE_HIT_ACTION_NAME, args);
    }
}
