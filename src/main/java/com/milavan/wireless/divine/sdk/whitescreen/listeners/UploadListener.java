/*
 * Host-supplied hooks for white-screen reporting. They decide whether a screenshot is uploaded
 * first, through uploadImage and its ImageUploadListener result, and they send report data as a
 * string map. They also name and classify each page object, add extra backend parameters, filter
 * pages out, and choose whether fragments count as pages.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import com.milavan.wireless.divine.sdk.whitescreen.bean.PageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报回调，用于上传白屏数据
 *
 */
public interface UploadListener {
    /**
     * 上报之前是否需要上传图片
     */
    boolean willUploadImage();

    /**
     * 上传图片
     */
    void uploadImage(String imagePath, ImageUploadListener callback);

    /**
     * 白屏页面上报
     */
    void upload(HashMap<String, String> data);

    /**
     * 最终上报的页面名称，可能是 SherlockPage，也可能是 Activity 的名字XXActivity，亦或其它自定义规则
     */
    String getPageName(Object page);

    /**
     * 一般组件都会和某些页面关联，上报时能获取到关联的页面类型，用来提示业务同学区分所属业务
     */
    PageType getPageType(Object page);

    /**
     * 上报时提供给后端的扩展参数，可为null
     */
    Map<String, String> extraParam(Object rawPage);

    boolean ignorePage(Object page);

    /**
     * 是否把 fragment 作为页面去计算白屏，譬如存在 Activity 白屏，但其下多个 fragment 正常展示
     */
    boolean countFragment(Object page);

}
