/*
 * Keeps the registered cp codes and the observers of each group, fetches every group's config on
 * one background thread, and stores each changed config in SharedPreferences. Observers of a
 * changed group then get the new text on the main thread. run does one fetch and
 * startRealTimeUpdate repeats it on the main looper. setCpCodeList should come before the first
 * fetch, because the query is built from whatever codes are held at that moment.
 * addObserverByGroupName replays the stored copy, so an observer added after a fetch still gets
 * the current config.
 */
package com.milavan.operate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Remote dynamic configuration ("dmop"): group configs fetched for the registered cp codes, kept
 * on disk, and handed to the observers of each group when they change. The config server is the
 * one the system property dmop.config.url names; it answers GET ?cpCodes=a,b with a JSON object
 * {group: config, ...}. Without it a fetch fails and the stored configs stay in use.
 */
public class DmopConfigurer {

    /**
     * Read through System.getProperty on every fetch, so setting it later takes effect on the next
     * fetch without a restart.
     */
    public static final String PROP_CONFIG_URL = "dmop.config.url";
    private static final String PREFS = "dmop_config";

    public interface FetchRemoteListener {
        void onSuccess();

        void onFail(String errorCode, String errorMsg);
    }

    public interface ConfigUpdateListener {
        void onGroupConfigUpdate(String result);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final DmopConfigurer sInstance = new DmopConfigurer();

    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Has a single worker, so fetches never overlap: a fetch queued while one runs waits, and each
     * compares against the prefs the previous one wrote.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the map itself; the per-group lists are copy-on-write, so fetch
     * can walk a list while addObserverByGroupName appends to it.
     */
    private final Map<String, List<ConfigUpdateListener>> mObservers = new HashMap<>();
    /**
     * Copy-on-write, because fetch joins it on the worker thread while setCpCodeList may clear and
     * refill it from another thread.
     */
    private final List<String> mCpCodes = new CopyOnWriteArrayList<>();
    /**
     * Touched only on the main thread by startRealTimeUpdate, and the repeating runnable is posted
     * to the main looper.
     */
    private Runnable mUpdateTask;

    public static DmopConfigurer getInstance() {
        return sInstance;
    }

    /**
     * Replaces the whole list; passing null leaves it empty, and the next fetch then sends an
     * empty cpCodes value.
     */
    public void setCpCodeList(List<String> cpCodes) {
        mCpCodes.clear();
        if (cpCodes != null) {
            mCpCodes.addAll(cpCodes);
        }
    }

    /**
     * Registers the observer and, when the group is already stored, hands it that config at once.
     */
    public void addObserverByGroupName(Context context, String group, ConfigUpdateListener listener) {
        if (TextUtils.isEmpty(group) || listener == null) {
            return;
        }
        // The same listener added twice is kept twice and is then notified twice per change.
        synchronized (mObservers) {
            List<ConfigUpdateListener> list = mObservers.get(group);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                mObservers.put(group, list);
            }
            list.add(listener);
        }
        // The replay runs on the caller's thread, not through mMainHandler, and only when a
        // non-empty config is already stored.
        String stored = prefs(context).getString(group, null);
        if (!TextUtils.isEmpty(stored)) {
            listener.onGroupConfigUpdate(stored);
        }
    }

    /**
     * Fetches the configs once; results arrive on the main thread.
     */
    public void run(final Context context, final FetchRemoteListener listener) {
        // The application context is kept so the queued task holds no Activity alive while the
        // network call runs.
        final Context appContext = context.getApplicationContext();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; any exception is already turned into an error
                // string inside fetch, so this task never throws.
                final String error = fetch(appContext);
                if (listener == null) {
                    return;
                }
                // Posted to the main looper, so onSuccess and onFail run on the UI thread. They
                // can run before or after the group notices that fetch posted.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onSuccess();
                        } else {
                            listener.onFail("DMOP_FETCH_FAIL", error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches at once and then again every interval seconds; a later call replaces the earlier
     * schedule.
     */
    public void startRealTimeUpdate(final Context context, final long interval) {
        // Cancels the pending repeat of the previous task, so only one schedule ever stays active.
        if (mUpdateTask != null) {
            mMainHandler.removeCallbacks(mUpdateTask);
        }
        mUpdateTask = new Runnable() {
            @Override
            public void run() {
                // Only queues a fetch and returns at once, so the delay below is measured from the
                // queuing, not from the end of the fetch.
                DmopConfigurer.this.run(context, null);
                // Seconds become milliseconds: an interval of 30 reposts after 30000 ms; an
                // interval of 0 reposts with no delay.
                mMainHandler.postDelayed(this, interval * 1000);
            }
        };
        mMainHandler.post(mUpdateTask);
    }

    /**
     * Returns null on success, else the reason.
     */
    private String fetch(Context context) {
        // A missing, empty or unparsable property stops the fetch before any network call, so the
        // stored configs stay untouched.
        String base = System.getProperty(PROP_CONFIG_URL);
        HttpUrl url = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base);
        if (url == null) {
            return "no config server";
        }
        // Codes ["a","b"] give ?cpCodes=a,b; with no codes the parameter is sent with an empty
        // value.
        url = url.newBuilder().addQueryParameter("cpCodes", TextUtils.join(",", mCpCodes)).build();
        // The call runs synchronously on the executor; try-with-resources closes the response on
        // every return path.
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "http " + response.code();
            }
            JSONObject groups = JSON.parseObject(response.body().string());
            if (groups == null) {
                return "empty answer";
            }
            SharedPreferences prefs = prefs(context);
            final List<Runnable> notices = new ArrayList<>();
            for (Map.Entry<String, Object> entry : groups.entrySet()) {
                final String group = entry.getKey();
                // A non-string value is serialized back to JSON text: {"g":{"x":1}} is stored as
                // {"x":1}, while {"g":"abc"} is stored as abc.
                final String config = entry.getValue() instanceof String
                        ? (String) entry.getValue() : JSON.toJSONString(entry.getValue());
                // An unchanged config is skipped, so observers hear only about changes. Groups
                // missing from the answer keep their stored value.
                if (config.equals(prefs.getString(group, null))) {
                    continue;
                }
                // apply writes asynchronously, but the in-memory prefs already hold the new value
                // for the next comparison.
                prefs.edit().putString(group, config).apply();
                final List<ConfigUpdateListener> list;
                // The lock is held only for the lookup, and the listeners are called outside it.
                synchronized (mObservers) {
                    list = mObservers.get(group);
                }
                if (list != null) {
                    for (final ConfigUpdateListener l : list) {
                        notices.add(new Runnable() {
                            @Override
                            public void run() {
                                l.onGroupConfigUpdate(config);
                            }
                        });
                    }
                }
            }
            // Notices go out only after the whole answer was stored; a parse error earlier means
            // nobody is notified, though groups already stored keep their new values.
            for (Runnable notice : notices) {
                mMainHandler.post(notice);
            }
            return null;
        } catch (Exception e) {
            // String.valueOf turns an exception with no message into the text "null", so the error
            // passed to onFail is never null.
            return String.valueOf(e.getMessage());
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
