/*
 * Keeps an app-wide list of open activities, each paired with a string key, in the order they were
 * added, so the last entry is treated as the current page. Activities register through addActivity
 * and are dropped and finished through the removeActivity variants, removeAllActivity or AppExit.
 * The list is created lazily on the first add, so every reader treats a null list as empty. The
 * single shared instance is obtained with getManager.
 */
package com.milavan.tmsx.app.android.component.page;

import android.app.Activity;
import android.util.Log;

import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PageManager {

    /**
     * Created on the first getManager call and reused afterwards.
     */
    private static PageManager instance  = null;

    /**
     * Stays null until the first addActivity; index 0 is the oldest activity and the last index
     * the newest.
     */
    private ArrayList<PageBean> activityList;

    private final String TAG = "PageManager";

    private PageManager() {
    }

    public static PageManager getManager() {
        if (null == instance) {
            instance = new PageManager();
        }
        return instance;
    }

    /**
     * Any exception thrown while finishing is swallowed, so exit never propagates an error to the
     * caller.
     */
    public void AppExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    /** 关闭所有Activity */
    private void finishAllActivity() {
        if (null != activityList) {
            Iterator<PageBean> it = activityList.iterator();
            PageBean item = null;
            while (it.hasNext()) {
                item = it.next();
                // The entry is removed through the iterator, which is the way to shrink the list
                // mid-iteration without a ConcurrentModificationException.
                it.remove();
                item.getActivity().finish();
            }
        }
    }

    /** 添加activity */
    public void addActivity(String key, Activity activity) {
        if (null == activityList) {
            activityList = new ArrayList<PageBean>();
        }

        // Duplicates are not checked, so the same key or activity can be added more than once.
        PageBean pageBean = new PageBean(key, activity);
        activityList.add(pageBean);
    }

    /** 销毁指定activity */
    public void removeActivity(String key) {
        if (null == activityList) {
            return;
        }

        if (null == key) {
            return;
        }
        // Scans from the newest entry down and stops at the first match, so with duplicate keys
        // only the most recently added one is finished and removed.
        int i = activityList.size() - 1;

        for (; i >= 0; i--) {
            PageBean pageBean = activityList.get(i);
            String tmpKey = pageBean.getKey();

            if (null != tmpKey && tmpKey.equals(key)) {
                Activity activity = pageBean.getActivity();
                // Activities already finishing or destroyed are only dropped from the list, not
                // finished again.
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }

                activityList.remove(pageBean);
                break;
            }
        }
    }

    /** 销毁指定activity */
    public void removeActivity(Activity activity) {
        if (null == activityList) {
            return;
        }

        int i = activityList.size() - 1;
        for (; i >= 0; i--) {
            PageBean pageBean = activityList.get(i);
            Activity tmp = pageBean.getActivity();

            // Matches by reference, not by equals.
            if (tmp == activity) {
                activity = pageBean.getActivity();
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }

                activityList.remove(pageBean);
                break;
            }
        }
    }

    /** 销毁所有此类型activity */
    public void removeAllActivity(String key) {
        if (null == activityList) {
            return;
        }

        // Walking backwards lets entries be removed inside the loop without skipping the element
        // that shifts into the freed index.
        int i = activityList.size() - 1;
        for (; i >= 0; i--) {
            PageBean pageBean = activityList.get(i);
            String tmpKey = pageBean.getKey();
            if (null != tmpKey && tmpKey.equals(key)) {
                Activity ac = pageBean.getActivity();
                if (null != ac && !ac.isFinishing()) {
                    ac.finish();
                }
                activityList.remove(pageBean);
            }
        }
    }

    public int getActivityListCount() {
        if (null == activityList) {
            return 0;
        }
        return activityList.size();
    }

    /** 获取指定Activity的上一个Activity */
    public Activity getPreviousActivity(Activity activity) {
        if (null == activityList) {
            return null;
        }

        PageBean previous = null;
        // With the activity at index 3, the entry at index 2 is returned; an activity at index 0
        // or absent from the list yields null.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            PageBean tmp = activityList.get(i);
            Activity tmpActivity = tmp.getActivity();
            if (tmpActivity == activity) {
                int previousIndex = i - 1;
                if (previousIndex >= 0) {
                    previous = activityList.get(previousIndex);
                }
            }
        }

        if (null == previous) {
            return null;
        } else {
            return previous.getActivity();
        }
    }

    /** 获取当前activity */
    public Activity getCurrentActivity() {
        if (null != activityList && !activityList.isEmpty()) {
            PageBean pageBean = activityList.get(activityList.size() - 1);
            return pageBean.getActivity();
        }
        return null;
    }

    /**
     * 打印Activity的堆栈信息<br/>
     * 使用该方法进行打印后，请使用TAG为PageManager进行过滤<br/>
     */
    public void printActivityStack() {
        if (activityList == null) {
            return;
        }

        int activitySize = activityList.size();

        if (activitySize > 0) {
            Log.d(TAG, "Activity stack begin ======== ");
            Log.d(TAG, "    The activity stack: ");

            // Printed newest first, with numbers counting from 1 at the oldest entry, so a
            // three-entry list prints Activity3, Activity2, Activity1.
            int i = activitySize - 1;
            for (; i >= 0; i--) {
                PageBean bean = activityList.get(i);

                LogUtil.i(TAG, "Activity key = " + bean.getKey() + "\t, Activity" + (i + 1) + " = " + bean.getActivity().getClass().getSimpleName());
            }

            Log.d(TAG, "Activity stack end ========== ");
        }
    }

}
