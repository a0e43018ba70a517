/*
 * Adjusts resume handling for tab fragments by toggling the base class's forbidAutoResume and
 * isFirstLoaded flags.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.base;

import com.milavan.tmsx.app.android.component.weex.base.AbstractWeexFragment;

/**
 * Tab页面的Weex Fragment基类
 */

public class BaseTabWeexFragment extends AbstractWeexFragment {

    @Override
    public void onResume() {
        // On first load the flag is cleared only for the super call, so that first resume always
        // goes through. It is then restored so later resumes obey it.
        boolean originForbidAutoResume = forbidAutoResume;
        if (isFirstLoaded) {
            forbidAutoResume = false;
        }

        super.onResume();

        if (isFirstLoaded) {
            forbidAutoResume = originForbidAutoResume;
            isFirstLoaded = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding sets the flag. Showing calls the parent onResume directly, which skips the
        // first-load handling above.
        this.forbidAutoResume = hidden;

        if (!forbidAutoResume) {
            super.onResume();
        }
    }
}
