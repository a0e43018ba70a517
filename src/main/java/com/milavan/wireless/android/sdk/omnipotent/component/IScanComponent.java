/*
 * Contract for one barcode source that a host view drives without knowing which kind it is.
 * LaserScanWrapper builds its view in initComponent, so that call comes first. Config, callback
 * and statistics are attached next, start, pause, resume and stop switch scanning, and getView
 * with getLayoutParams place the source's view.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;

/**
 * One source of barcodes (camera, PDA laser, Bluetooth scanner) behind OmnipotentScanView.
 */
public interface IScanComponent {

    String getComponentName();

    void initComponent(Context context);

    void setConfig(OmnipotentConfig config);

    OmnipotentConfig getConfig();

    void setScanCallback(IOmnipotentScanCallback callback);

    void setStatisticInterface(StatisticInterface statisticInterface);

    void start();

    void stop();

    void pause();

    void resume();

    View getView();

    FrameLayout.LayoutParams getLayoutParams();
}
