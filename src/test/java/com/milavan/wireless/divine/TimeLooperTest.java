/*
 * Checks that TimeLooper, once DiagnoseSDK is initialised and the looper has started, takes a new
 * interval through setInterval and reports the same value from getInterval.
 */
package com.milavan.wireless.divine;

import android.app.Application;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.util.TimeLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeLooperTest {

    @Test
    public void setIntervalChangesTheLoopInterval() {
        DiagnoseSDK.instance().init(RuntimeEnvironment.getApplication(), new DiagnoseConfig());
        TimeLooper looper = TimeLooper.instance();
        looper.startNow();

        // The interval is changed while the looper is already running, not only before it starts.
        looper.setInterval(30 * 1000);

        assertEquals(30 * 1000, looper.getInterval());
    }
}
