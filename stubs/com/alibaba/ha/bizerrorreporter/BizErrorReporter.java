// Stand-in for the business-error reporter: records the errors on the device and logs them; nothing is sent.
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BizErrorReporter {
    private static final String TAG = "BizErrorReporter";
    private static final int MAX_RECORDS = 200;
    private static final BizErrorReporter sInstance = new BizErrorReporter();
    private final List<BizErrorModule> mRecords = new ArrayList<>();

    public static BizErrorReporter getInstance() {
        return sInstance;
    }

    public synchronized void send(Context context, BizErrorModule module) {
        if (module == null) {
            return;
        }
        if (mRecords.size() >= MAX_RECORDS) {
            mRecords.remove(0);
        }
        mRecords.add(module);
        Log.w(TAG, module.businessType + " " + module.exceptionCode + ": " + module.exceptionDetail);
    }

    /** The errors recorded so far, oldest first. */
    public synchronized List<BizErrorModule> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(mRecords));
    }
}
