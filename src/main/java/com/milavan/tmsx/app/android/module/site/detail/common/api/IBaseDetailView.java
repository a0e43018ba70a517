package com.milavan.tmsx.app.android.module.site.detail.common.api;

import com.milavan.tmsx.app.android.module.common.api.IBaseSiteView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;

/**
 * Description: 运输点相关的 View 的基础接口
 */

public interface IBaseDetailView extends IBaseSiteView {
    /**
     * 滚动到最底部
     */
    void scrollToBottom();

    /**
     * 围栏外到达时回调，弹出对话框
     *
     * @param site 运输点信息
     */
    void onOutsideOfFence(SiteInfo site);

    /**
     * 到达回调
     *
     * @param success 到达是否成功
     */
    void onArriveSite(boolean success);

    /**
     * 离开回调
     *
     * @param success 离开是否成功
     */
    void onLeaveSite(boolean success);
}
