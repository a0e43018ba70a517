/*
 * Log tag and statistic event names used by the uploader; UploadManager passes each event name,
 * with an argument map, to the statistic interface.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader;

/**
 * description：常量定义
 */
public class Constant {
    public static final String TAG = "omnipotent_uploader";

    public static final String STATISTIC_EVENT_UPLOAD_SUCCESS = "omnipotent_uploader_upload_success";
    public static final String STATISTIC_EVENT_UPLOAD_FAIL = "omnipotent_uploader_upload_fail";

    /**
     * Reported with the compression time in milliseconds under the key time.
     */
    public static final String STATISTIC_EVENT_COMPRESS_COST = "omnipotent_uploader_compress_cost";

    public static final String STATISTIC_EVENT_REPORT_UPLOAD_SUCCESS = "omnipotent_uploader_report_upload_success";
    public static final String STATISTIC_EVENT_REPORT_UPLOAD_FAIL = "omnipotent_uploader_report_upload_fail";

    /**
     * Whether the cached image path was present before compression.
     */
    public static final String STATISTIC_EVENT_SOURCE_EMPTY = "omnipotent_uploader_source_empty";
    public static final String STATISTIC_EVENT_SOURCE_SUCCESS = "omnipotent_uploader_source_success";

    /**
     * Whether the raw image bytes were non-empty, and whether the barcode was rejected before
     * caching.
     */
    public static final String STATISTIC_EVENT_ORIGINAL_SOURCE_EMPTY = "omnipotent_uploader_original_source_empty";
    public static final String STATISTIC_EVENT_ORIGINAL_SOURCE_SUCCESS = "omnipotent_uploader_original_source_success";
    public static final String STATISTIC_EVENT_ORIGINAL_BARCODE_INVALID = "omnipotent_uploader_original_barcode_invalid";

    /**
     * Generic failure; the argument map's type key says which step failed.
     */
    public static final String STATISTIC_EVENT_ERROR = "omnipotent_uploader_error";
}
