package com.milavan.wireless.divine.sdk.whitescreen.listeners;

/**
 * 图片上传，当白屏页面同时提供外部自定义图片上传方案时
 *
 *
 */
public interface ImageUploadListener {

    /**
     * 图片上传完成，并得到图片在网络中的地址
     */
    void success(String networkPath);

    /**
     * 图片上传失败，并携带错误原因或代码
     */
    void fail(String code, String desc);

}
