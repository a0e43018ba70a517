/*
 * Takes a scanned image through caching, compression and storage upload, then reports the
 * resulting URL to a network API, emitting a statistic event at each step. Uploads return at once
 * until init has run. The byte-array uploadImage validates the barcode and caches the bytes, the
 * private path overload applies site control and builds the remote name, the source overload
 * compresses asynchronously, and uploadFile uploads and sends the report. Every step reads the
 * singleton's config, context, uploader service and current business node.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.android.sdk.omnipotent.uploader.compress.ImageCompressor;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkClient;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkResultListener;
import com.milavan.wireless.android.sdk.omnipotent.uploader.statistic.IStatisticInterface;
import com.milavan.wireless.android.sdk.omnipotent.uploader.upload.OssUploadListener;
import com.milavan.wireless.android.sdk.omnipotent.uploader.upload.UploaderService;
import com.milavan.wireless.android.sdk.omnipotent.uploader.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

/**
 * description：上传管理，负责管理上传配置及调度上传过程
 */
public class UploadManager {
    /**
     * Scan type codes; uploadImage only forwards the value, as a decimal string, into event
     * arguments, so 1 is sent as "1".
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_LASER = 2;

    private static final String API_IMAGE_UPLOAD = "mtop.cnne.iot.practice.imgupload";

    private volatile static UploadManager sInstance;
    private Context mContext;
    private UploadConfig mConfig;
    private UploaderService mUploaderService;
    private boolean mInited = false;
    private String mBizNode;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Synchronized so concurrent calls do not interleave; keeps the application context rather
     * than the caller's context, creates the uploader service and calls FileUtil.clearCache.
     * Calling it again replaces the config and the service.
     */
    public synchronized void init(Context context, UploadConfig config) {
        mContext = context.getApplicationContext();
        this.mConfig = config;

        mUploaderService = new UploaderService(mContext);

        FileUtil.clearCache(context);

        // Set last, so uploads stay no-ops until the service and config exist.
        mInited = true;
    }

    /**
     * 更新业务节点，该字段需传入上传接口
     */
    public void updateBizNode(String bizNode) {
        // Read at each upload: an empty value blocks uploads in checkNeedUpload, and the value is
        // sent as actionType.
        this.mBizNode = bizNode;
    }

    public String getBizNode() {
        return mBizNode;
    }

    public UploadConfig getConfig() {
        return mConfig;
    }

    public void uploadImage(byte[] bitmapBytes, String barcode, int scanType) {
        uploadImage(bitmapBytes, barcode, scanType, null);
    }

    /**
     * uniqueId may be null, in which case it is left out of the report. Exceptions are caught and
     * printed, so callers get no failure signal.
     */
    public void uploadImage(byte[] bitmapBytes, String barcode, int scanType, String uniqueId) {
        if (!mInited) {
            return;
        }

        try {
            // The ORIGINAL_SOURCE event is reported before the barcode check, so it fires even for
            // barcodes that are then rejected.
            if (bitmapBytes != null && bitmapBytes.length != 0) {
                reportBizEvent(Constant.STATISTIC_EVENT_ORIGINAL_SOURCE_SUCCESS, barcode, mBizNode, "" + scanType);
            } else {
                reportBizEvent(Constant.STATISTIC_EVENT_ORIGINAL_SOURCE_EMPTY, barcode, mBizNode, "" + scanType);
            }
            //如果二维码信息不正确，不进行上传
            if (TextUtils.isEmpty(barcode) || barcode.startsWith("http")) {
                // Reached for a null or empty barcode, or any barcode starting with http; nothing
                // has been cached yet, so there is nothing to delete.
                reportBizEvent(Constant.STATISTIC_EVENT_ORIGINAL_BARCODE_INVALID, barcode, mBizNode, "" + scanType);
                return;
            }

            String filePath = FileUtil.saveImageToCache(mContext, bitmapBytes);
            uploadImage(filePath, barcode, scanType, uniqueId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void uploadImage(String path, final String barcode, final int scanType, final String uniqueId) {
        if (!mInited) {
            return;
        }

        try {
            // Info is collected per upload; a missing or empty siteId or deviceId becomes DEFAULT
            // and an error event is reported.
            Map<String, String> info = collectInfo();
            final String siteId = getOrDefault(info, "siteId");
            final String deviceId = getOrDefault(info, "deviceId");

            // Site control runs before the empty-path check, so the cached file of a rejected
            // image is deleted here.
            if (!checkNeedUpload(siteId)) {
                //如果不需要上传，则删除暂存文件
                FileUtil.deleteFile(path);
                return;
            }

            if (TextUtils.isEmpty(path)) {
                reportBizEvent(Constant.STATISTIC_EVENT_SOURCE_EMPTY, barcode, mBizNode, "" + scanType);
                return;
            }

            reportBizEvent(Constant.STATISTIC_EVENT_SOURCE_SUCCESS, barcode, mBizNode, "" + scanType);

            //远程路径：站点/设备/日期/条码_时间戳
            final String destFileName = siteId + "/" + deviceId + "/" + sdf.format(System.currentTimeMillis()) + "/" + barcode + "_" + System.currentTimeMillis();

            // For site S1, device D1 and barcode 123 the remote name is
            // S1/D1/<yyyyMMdd>/123_<millis>; the file suffix is appended after compression.
            uploadImage(path, barcode, destFileName, mBizNode, uniqueId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without any event if init has not set the context or service, or if the source file
     * is missing; otherwise compression runs and its listener continues the chain.
     */
    private void uploadImage(final String source, final String barcode, final String remoteFileName, final String bizNode, final String uniqueId) {
        try {
            if (mContext == null || mUploaderService == null) {
                return;
            }

            if (!FileUtil.fileExist(source)) {
                return;
            }

            final File cacheDir = FileUtil.getCacheDir(mContext);
            final long start = System.currentTimeMillis();

            ImageCompressor.compress(mContext, source,cacheDir.getAbsolutePath(), new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    long end = System.currentTimeMillis();

                    reportEvent(Constant.STATISTIC_EVENT_COMPRESS_COST, "time", "" + (end - start));
                    // The compressor may return the source path itself; the source is deleted only
                    // when a separate output file exists, because otherwise it is the file about
                    // to be uploaded.
                    if (!source.equals(file.getAbsolutePath())) {
                        //删除源文件
                        FileUtil.deleteFile(source);
                    }

                    String suffix = FileUtil.getFileSuffixWithDot(file.getAbsolutePath());
                    // A .jpg output, for example, gives S1/D1/<yyyyMMdd>/123_<millis>.jpg.
                    String destFileName = remoteFileName + suffix;

                    uploadFile(barcode, file.getAbsolutePath(), destFileName, bizNode, uniqueId);
                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure ends the chain: an error event of type compress_fail
                    // is reported, the source is deleted and nothing is uploaded.
                    Log.d(Constant.TAG, "process error:" + e.getMessage());
                    e.printStackTrace();

                    Map<String, String> args = new HashMap<>();
                    args.put("type", "compress_fail");
                    args.put("msg", e.getMessage());
                    reportEvent(Constant.STATISTIC_EVENT_ERROR, args);

                    //删除源文件
                    FileUtil.deleteFile(source);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the compressed file and, on success, reports the image URL to API_IMAGE_UPLOAD
     * through createRequest; the compressed file is deleted on either outcome.
     */
    private void uploadFile(final String barcode, final String file, final String remoteFileName, final String bizNode, final String uniqueId) {
        // For an app name of scan the business name is scan_IoT.
        String bizName = mConfig.getAppName() + "_IoT";
        // Captured before the upload starts, so operateTime reflects when uploading began, not
        // when it finished.
        final String operateTime = "" + System.currentTimeMillis();

        mUploaderService.uploadFile(file, remoteFileName, bizName, new OssUploadListener() {
            @Override
            public void onUploadSuccess(String imgUrl) {
                Log.d(Constant.TAG, "upload success:" + remoteFileName);
                //删除压缩之后的文件
                FileUtil.deleteFile(file);

                // Info is collected again here, so deviceId comes from the collector at completion
                // time, with DEFAULT when it is missing.
                Map<String, String> info = collectInfo();
                final String deviceId = getOrDefault(info, "deviceId");

                final Map<String, String> params = new HashMap<>();
                // uniqueId is included only when given; the other five keys are always put.
                if (uniqueId != null) {
                    params.put("uniqueId", uniqueId);
                }
                params.put("barcode", barcode);
                params.put("deviceId", deviceId);
                params.put("imgUrl", imgUrl);
                params.put("actionType", bizNode);
                params.put("operateTime", operateTime);

                reportEvent(Constant.STATISTIC_EVENT_UPLOAD_SUCCESS, params);

                Log.d(Constant.TAG, "barcode:" + barcode + "\ndeviceId:" + deviceId + "\nimgUrl:" + imgUrl + "\nactionType:" + UploadManager.getInstance().getBizNode());

                // Version 1.0 with no headers; when no network client is configured, neither
                // listener callback runs.
                createRequest(API_IMAGE_UPLOAD, "1.0", params, null, new INetworkResultListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d(Constant.TAG, "image report upload success");
                        reportEvent(Constant.STATISTIC_EVENT_REPORT_UPLOAD_SUCCESS, params);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Log.d(Constant.TAG, "image report upload fail:" + code + " " + msg);
                        Map<String, String> map = new HashMap<>();
                        map.put("actionType", bizNode);
                        map.put("msg", msg);
                        map.put("barcode", barcode);

                        reportEvent(Constant.STATISTIC_EVENT_REPORT_UPLOAD_FAIL, map);
                    }
                });
            }

            @Override
            public void onUploadFailed(String code, String msg) {
                // A storage failure reports code, msg, actionType and barcode; no API request is
                // made.
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                map.put("msg", msg);
                map.put("actionType", bizNode);
                map.put("barcode", barcode);

                reportEvent(Constant.STATISTIC_EVENT_UPLOAD_FAIL, map);

                Log.d(Constant.TAG, "upload fail:" + msg);

                //删除压缩之后的文件
                FileUtil.deleteFile(file);
            }
        });
    }

    /**
     * Copies into a fresh map, so a null collector or a null result yields an empty map; mConfig
     * must already have been set by init.
     */
    private Map<String, String> collectInfo() {
        Map<String, String> info = new HashMap<>();
        if (mConfig.getInfoCollector() != null) {
            Map<String, String> map = mConfig.getInfoCollector().collectInfo();
            if (map != null) {
                info.putAll(map);
            }
        }

        return info;
    }

    /**
     * Returns the value only if it is present and non-empty; otherwise reports an error whose type
     * is the key plus _empty, such as siteId_empty, and returns DEFAULT.
     */
    private String getOrDefault(Map<String, String> map, String key) {
        if (map.containsKey(key) && !TextUtils.isEmpty(map.get(key))) {
            return map.get(key);
        } else {
            reportEvent(Constant.STATISTIC_EVENT_ERROR, "type", key + "_empty");
            return "DEFAULT";
        }
    }

    /**
     * A null actionType becomes an empty string; barcode is put as given.
     */
    private void reportBizEvent(String eventName, String barcode, String actionType, String scanType) {
        Map<String, String> args = new HashMap<>();
        args.put("scanType", "" + scanType);
        args.put("actionType", actionType == null ? "" : actionType);
        args.put("barcode", barcode);

        reportEvent(eventName, args);
    }

    private void reportEvent(String eventName, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);

        reportEvent(eventName, args);
    }

    private void reportEvent(String eventName) {
        reportEvent(eventName, null);
    }

    /**
     * All reportEvent overloads end here; with no config or no statistic interface the event is
     * dropped.
     */
    private void reportEvent(String eventName, Map<String, String> args) {
        IStatisticInterface axbStatistic = mConfig == null ? null : mConfig.getStatisticInterface();
        if (axbStatistic != null) {
            axbStatistic.customHit(eventName, args);
        }
    }

    /**
     * Forwards the request to the configured network client; when there is none, the listener gets
     * no callback.
     */
    public void createRequest(String api, String version, Map<String, String> params, Map<String, String> header, INetworkResultListener<String> listener) {
        INetworkClient client = mConfig == null ? null : mConfig.getNetworkClient();

        if (client != null) {
            client.createRequest(api, version, params, header, listener);
        }
    }

    /**
     * 站点控制逻辑：开关打开时仅允许配置中的站点上传，业务节点为空时不上传
     */
    private boolean checkNeedUpload(String siteId) {
        // With the switch off any site is allowed. With it on, only a non-empty siteId found in a
        // non-empty allow list passes, and a null or empty list denies every site; for example,
        // list [S1] with siteId DEFAULT gives false.
        boolean allow = false;
        boolean controlFlag = OrangeConfigManager.getAllowSiteSwitch();

        if (!controlFlag) {
            allow = true;
        } else {
            if (!TextUtils.isEmpty(siteId)) {
                List<String> list = OrangeConfigManager.getAllowSite();
                if (list != null && !list.isEmpty()) {
                    allow = list.contains(siteId);
                }
            }
        }

        // An empty business node denies the upload whatever the site check decided.
        if (TextUtils.isEmpty(mBizNode)) {
            return false;
        } else {
            return allow;
        }
    }
}
