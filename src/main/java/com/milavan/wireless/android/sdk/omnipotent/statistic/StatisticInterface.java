package com.milavan.wireless.android.sdk.omnipotent.statistic;

import java.util.Map;

/**
 * description：解码器SDK内部埋点采集
 */
public interface StatisticInterface {

    /**
     * 解码器内部埋点信息，使用方需要通过该接口把对应的字段名转换为真正的属性名。目前收集的信息如下：
     * <dl>
     * <dt> {@link Constant#KEY_UNIQUE_ID}</dt>
     * <dd> 解码的唯一ID</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_CONTENT}</em></dt>
     * <dd>解码内容</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_TYPE}</em></dt>
     * <dd>解码类型</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_COST_TIME}</em></dt>
     * <dd>耗时</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_COST_TIME_STAGE1}</em></dt>
     * <dd>阶段1耗时</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_COST_TIME_STAGE2}</em></dt>
     * <dd>阶段2耗时</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_COMPONENT_NAME}</em></dt>
     * <dd>组件名称</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_ENGINE_NAME}</em></dt>
     * <dd>解码引擎名称</dd>
     *
     * <dt><em> {@link Constant#KEY_BARCODE_TAKE_PICT_SUCCESS}</em></dt>
     * <dd>拍图是否成功</dd>
     *
     * <dt><em> {@link Constant#KEY_REGISTER_STRATEGY}</em></dt>
     * <dd>所使用埋点逻辑标识</dd>
     * </dl>
     *
     * @return key:返回的Map信息的字段名，value:string
     */
    Map<String, String> collectCustomProperties();

    /**
     * 用户回调自定义埋点
     */
    void customHit(String action, String pageName, Map<String, String> args);
}
