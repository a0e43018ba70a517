package com.milavan.wireless.android.sdk.omnipotent.uploader;

import java.util.Map;

/**
 * description：上传过程所需信息收集
 */
public interface InfoCollector {
    /**
     * 信息收集
     */
    Map<String, String> collectInfo();
}
