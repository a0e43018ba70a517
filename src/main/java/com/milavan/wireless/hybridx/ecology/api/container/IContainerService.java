/*
 * Contract for a container page's title, navigation bar and back handling, each call aimed at the
 * given Activity. Initer registers no service under this interface.
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.container.bean.BtnItem;

public interface IContainerService extends IProvider {

    boolean setTitle(String titleText, Activity pageActivity);

    boolean showNavigationBar(boolean isShow, Activity pageActivity);

    boolean setInterceptOnBack(boolean isIntercept, Activity pageActivity);

    boolean setNavigationRightItems(BtnItem[] btnItems, Activity pageActivity);
}
