/*
 * Initializes the shared config once per process, using an index read from integer resources and
 * chosen by the current stage.
 */
package com.milavan.android.zpb.initTask.helper;

import android.app.Application;

import com.milavan.android.zpb.R;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.middleware.utils.StageUtil;

/**
 * CONFIG INIT
 */
public class ConfigTaskHelper {

    public static void initConfig(Application application) {
        // OnceHelper guards this method, so a repeat call returns at once; the mark is set before
        // the work, so a call made after a failed first attempt also returns without retrying.
        if (OnceHelper.hasInit(ConfigTaskHelper.class)) {
            return;
        }
        OnceHelper.markInit(ConfigTaskHelper.class);

        int index;
        switch (StageUtil.getStage()) {
            case ONLINE:
                index = application.getResources().getInteger(R.integer.onlineIndex);
                break;
            case PREPARE:
                index = application.getResources().getInteger(R.integer.prepareIndex);
                break;
            case DAILY:
                index = application.getResources().getInteger(R.integer.dailyIndex);
                break;
            // Any stage other than the three listed falls back to the online index.
            default:
                index = application.getResources().getInteger(R.integer.onlineIndex);
                break;
        }
        Config.init(application.getApplicationContext(), index);
    }

}
