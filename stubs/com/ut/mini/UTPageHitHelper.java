// Stand-in for the analytics SDK's page helper: the name of the page now on screen.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper sInstance = new UTPageHitHelper();
    private volatile String mCurrentPageName;

    public static UTPageHitHelper getInstance() {
        return sInstance;
    }

    public String getCurrentPageName() {
        return mCurrentPageName;
    }

    synchronized void setCurrentPageName(String pageName) {
        mCurrentPageName = pageName;
    }

    synchronized void clearCurrentPageName(String pageName) {
        if (pageName != null && pageName.equals(mCurrentPageName)) {
            mCurrentPageName = null;
        }
    }
}
