// Stand-in for the Nebula navigation bar of a page: its title view and menu.
package com.alipay.mobile.nebulacore.view;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5TitleView;

public class H5NavigationBar {

    private final H5TitleView h5TitleView;
    private final H5NavMenu h5NavMenu = new H5NavMenu();

    /** The title view comes from the registered H5ViewProvider, else the default bar. */
    public H5NavigationBar(Context context) {
        H5TitleView titleView = null;
        Object provider = H5Service.getInstance().getProviderManager().getProvider(H5ViewProvider.class.getName());
        if (provider instanceof H5ViewProvider) {
            titleView = ((H5ViewProvider) provider).createTitleView(context);
        }
        h5TitleView = titleView != null ? titleView : new H5TitleBar(context);
    }

    public H5TitleView getTitleView() {
        return h5TitleView;
    }

    public H5NavMenu getNavMenu() {
        return h5NavMenu;
    }
}
