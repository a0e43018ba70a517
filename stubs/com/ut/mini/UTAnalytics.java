// Stand-in for the analytics SDK entry point: keeps the app callback and account, records hits locally, sends nothing.
package com.ut.mini;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTAnalytics {
    private static final int MAX_RECORDS = 500;
    private static final UTAnalytics sInstance = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker(this);
    private final List<Map<String, String>> mRecords = new ArrayList<>();
    private Application mApplication;
    private IUTApplication mUTApplication;
    private boolean mAutoPageTrack = true;
    private String mUserNick;
    private String mUserId;

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        mApplication = application;
        mUTApplication = utApplication;
    }

    public void turnOffAutoPageTrack() {
        mAutoPageTrack = false;
    }

    public void updateUserAccount(String userNick, String userId) {
        mUserNick = userNick;
        mUserId = userId;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    /** The hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(mRecords));
    }

    synchronized void record(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (mUserNick != null) {
            copy.put("_field_usernick", mUserNick);
        }
        if (mUserId != null) {
            copy.put("_field_userid", mUserId);
        }
        if (mUTApplication != null) {
            copy.put("_field_app_version", mUTApplication.getUTAppVersion());
            copy.put("_field_channel", mUTApplication.getUTChannel());
        }
        if (mRecords.size() >= MAX_RECORDS) {
            mRecords.remove(0);
        }
        mRecords.add(copy);
    }
}
