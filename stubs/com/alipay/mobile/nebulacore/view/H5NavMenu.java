// Stand-in for the Nebula page menu ("..." items of the navigation bar).
package com.alipay.mobile.nebulacore.view;

import java.util.ArrayList;
import java.util.List;

public class H5NavMenu {

    private final List<String> mMenus = new ArrayList<>();

    public void addMenu(String name) {
        if (name != null && !mMenus.contains(name)) {
            mMenus.add(name);
        }
    }

    public boolean hasMenu(String name) {
        return mMenus.contains(name);
    }

    public void removeMenu(String name) {
        mMenus.remove(name);
    }
}
