/*
 * Process-wide singleton that forwards setup calls to other singletons. init passes the app
 * credentials to the laser scanning SDK, while the upload methods go to UploadManager. It keeps no
 * state of its own.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import android.app.Application;
import android.content.Context;

import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadConfig;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadManager;
import com.milavan.wireless.sdk.laser.ScanLaserSDK;

public class OmnipotentScanSDK {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static final OmnipotentScanSDK instance = new OmnipotentScanSDK();

    private OmnipotentScanSDK() {
    }

    public static OmnipotentScanSDK getInstance() {
        return instance;
    }

    public void init(Application application, String appKey, String appSecret, String bizCode, String environment) {
        ScanLaserSDK.getInstance().init(application, appKey, appSecret, bizCode, environment);
    }
    
    /**
     * 初始化数据上传管理器
     *
     * @param context      上下文
     * @param uploadConfig 上传配置
     */
    public void initUploadManager(Context context, UploadConfig uploadConfig) {
        // Call this before updateBizNode, because that method forwards to the same manager.
        UploadManager.getInstance().init(context, uploadConfig);
    }
    
    /**
     * 更新业务节点
     *
     * @param bizNode 业务节点
     */
    public void updateBizNode(String bizNode) {
        UploadManager.getInstance().updateBizNode(bizNode);
    }
}
