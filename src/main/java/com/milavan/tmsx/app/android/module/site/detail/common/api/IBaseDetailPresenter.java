package com.milavan.tmsx.app.android.module.site.detail.common.api;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.common.api.IBaseSitePresenter;

/**
 * Description: 运输点相关的基础 Presenter 接口
 */

public interface IBaseDetailPresenter<T> extends IBaseSitePresenter<T> {

    /**
     * 是否能做操作
     *
     * @return 不能做操作情况：1.活运输任务非进行中 2.当前运输点所有任务均已完成
     */
    boolean canDoAction();

    /**
     * 是否可以到达（下一个操作是否是到达）
     *
     * @return true: 可以到达
     */
    boolean nextIsArrive();

    /**
     * 是否可以离开（下一个操作是否是出站）
     *
     * @return true: 可以离开
     */
    boolean nextIsLeave();

    /**
     * 下一个操作是否是交货
     *
     * @return true: 下一个操作是交货
     */
    boolean nextIsSign();

    /**
     * 下一个操作是否是揽收
     *
     * @return true: 下一个操作是揽收
     */
    boolean nextIsPickup();


    /**
     * Whether the load task is XinPeiMeng. BaseDetailPresenter answers false while no load task is
     * loaded, and true only for a ZhongXiaoJian native task flagged as XPM.
     */
    boolean isXinPeiMeng();

    /**
     * 到达运输点
     *
     * @param activity 当前的Activity
     */
    void arriveSite(BaseActivity activity);

    /**
     * 离开运输点
     *
     * @param activity 当前的Activity
     */
    void leaveSite(BaseActivity activity);

}
