// Stand-in for the HybridX debug console: keeps the last events sent to it and logs them.
package com.android.hxcontainer.vconsole;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VConsoleHelper {

    private static final int MAX_EVENTS = 200;
    private static final VConsoleHelper sInstance = new VConsoleHelper();

    private final LinkedList<Object[]> mEvents = new LinkedList<>();

    public static VConsoleHelper getInstance() {
        return sInstance;
    }

    public synchronized void sendEvent(String type, Map<String, Object> data) {
        mEvents.add(new Object[]{type, data});
        if (mEvents.size() > MAX_EVENTS) {
            mEvents.removeFirst();
        }
        Log.d("VConsole", type + " " + data);
    }

    /** The kept events, oldest first, each as {type, data}. */
    public synchronized List<Object[]> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
