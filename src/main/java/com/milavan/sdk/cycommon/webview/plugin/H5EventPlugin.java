/*
 * Plugin that watches page events and, once a page reports h5PageFinished, removes the shareFriend
 * and ppchatShare entries from that page's navigation menu. The menu is reached by reflection:
 * first the private h5ViewHolder field of H5PageImpl, then its nav bar, then the private h5NavMenu
 * field. interceptEvent always returns false, so every event continues to other handlers.
 */
package com.milavan.sdk.cycommon.webview.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5ViewHolder;
import com.alipay.mobile.nebulacore.view.H5NavMenu;
import com.alipay.mobile.nebulacore.view.H5NavigationBar;

import java.lang.reflect.Field;

public class H5EventPlugin extends H5SimplePlugin {
    private static final String TAG = "H5EventPlugin";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // Only h5PageFinished is acted on; the other registered actions pass through
        // interceptEvent with no effect.
        h5EventFilter.addAction("pushWindow");
        h5EventFilter.addAction("popTo");
        h5EventFilter.addAction("popWindow");
        h5EventFilter.addAction("h5PageResume");
        h5EventFilter.addAction("h5PageFinished");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // 页面加载完成后移除分享菜单
        Object target = event.getTarget();
        // The target must be an H5Page; any other target, including null, is ignored.
        if ("h5PageFinished".equals(event.getAction()) && target instanceof H5Page) {
            removeshare((H5Page) target);
        }

        return false;
    }

    private void removeshare(H5Page target) {
        // Only the H5PageImpl implementation has the field read below, so other H5Page types are
        // left untouched.
        if (target instanceof H5PageImpl) {
            H5PageImpl pageImpl = (H5PageImpl) target;
            if (pageImpl != null) {
                try {
                    // getDeclaredField looks only at fields declared on H5PageImpl itself. If the
                    // field is absent, NoSuchFieldException is printed and the menu keeps its
                    // entries.
                    Field field = H5PageImpl.class.getDeclaredField("h5ViewHolder");
                    if (field != null) {
                        field.setAccessible(true);
                        H5ViewHolder h5ViewHolder = (H5ViewHolder) field.get(pageImpl);
                        if (h5ViewHolder != null) {
                            H5NavigationBar h5NavBar = h5ViewHolder.getH5NavBar();
                            if (h5NavBar != null) {
                                Field field2 = H5NavigationBar.class.getDeclaredField("h5NavMenu");
                                if (field2 != null) {
                                    field2.setAccessible(true);
                                    H5NavMenu menu = (H5NavMenu) field2.get(h5NavBar);
                                    if (menu != null) {
                                        // hasMenu is checked first so only entries that are
                                        // present get removed; each id is handled on its own.
                                        if (menu.hasMenu("shareFriend")) {
                                            menu.removeMenu("shareFriend");
                                        }
                                        if (menu.hasMenu("ppchatShare")) {
                                            menu.removeMenu("ppchatShare");
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (NoSuchFieldException e) {
                    // Reflection failures are only printed, and the page keeps its share entries.
                    e.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


}
