/*
 * Runs named tasks on a shared tick, driven by AlarmManager broadcasts that this receiver catches;
 * the default interval is one minute. Each tick comes from startNow or onReceive. It subtracts the
 * interval from every task's remaining time and runs the due tasks on AliThreadPool. It then arms
 * a single one-shot RTC alarm for the next tick, so the loop lasts only as long as broadcasts keep
 * arriving. cancel and stop only set a flag; the next broadcast then unregisters the receiver
 * without rearming. resume clears the flag, registers again and ticks at once.
 */
package com.milavan.wireless.divine.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeLooper extends BroadcastReceiver {
    private static final String TAG = "TimeLooper";
    /**
     * Wall-clock time from which the pending alarm was armed. setInterval measures elapsed time
     * from it.
     */
    private long lastAlarmStartTime;
    /** The loop broadcast action. */
    private static final String TIME_LOOP_ACTION_NAME = "time.loop.action.name";
    /** The default interval. */
    private int interval = 60 * 1000;

    private final static int DEFAULT_INTERVAL = 60 * 1000;

    /**
     * One PendingIntent is reused for every alarm. Setting an alarm with it replaces the earlier
     * one, so at most one tick is pending.
     */
    private PendingIntent operationIntent;

    private Context context;
    private AlarmManager alarmManager;

    /**
     * Keyed by task name, so registering an existing name replaces the old task. The concurrent
     * map lets ticks iterate while tasks are added or removed.
     */
    private Map<String, TimerTask> tasks;
    /**
     * Checked only when a broadcast arrives. Setting it leaves the already pending alarm in place,
     * so one more broadcast is still delivered.
     */
    private boolean isCancel = false;
    private boolean isRegistered = false;

    private static TimeLooper instance;

    private class TimerTask {
        private String taskName;
        private Runnable task;
        private int taskInterval;
        /**
         * Countdown in milliseconds. The task runs on the tick where this reaches zero or below.
         */
        private long remainTime;

        private TimerTask(String taskName, Runnable task, int taskInterval, boolean isFirstRun) {
            this.taskName = taskName;
            this.task = task;
            this.taskInterval = taskInterval;

            // -1 makes the first tick run the task, because -1 minus the interval is negative.
            // Otherwise, with interval 60000 and taskInterval 180000, remainTime starts at 240000,
            // drops to 180000, 120000, 60000 and 0, and the task first runs on the fourth tick.
            if (isFirstRun) {
                remainTime = -1;
            } else {
                remainTime = TimeLooper.this.interval + taskInterval;
            }
        }
    }

    private TimeLooper(Context context) {
        this.context = context;
        tasks = new ConcurrentHashMap<>();

        registerLoopActionReceiver(context, TIME_LOOP_ACTION_NAME);
    }

    /**
     * Created lazily from DiagnoseSDK's context on the first call.
     */
    public final static TimeLooper instance() {
        if (instance == null) {
            instance = new TimeLooper(DiagnoseSDK.getContext());
        }
        return instance;
    }

    private void registerLoopActionReceiver(Context context, String loopActionName) {
        alarmManager = ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
        Intent intent = new Intent(loopActionName);
        // Restricting the intent to the app's own package keeps the loop broadcast inside this
        // app.
        intent.setPackage(DiagnoseSDK.getContext().getPackageName());
        // The same action and request code 0 yield the same PendingIntent on every call, so
        // registering again does not create a second alarm target.
        operationIntent = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter filter = new IntentFilter(loopActionName);
        // resume registers again only after onReceive has unregistered on seeing the cancel flag.
        if (!isRegistered) {
            this.context.registerReceiver(this, filter);
            isRegistered = true;
        }
    }

    public void registerTask(String taskName, Runnable task, int taskInterval) {
        registerTask(taskName, task, taskInterval, true);
    }

    public void registerTask(String taskName, Runnable task, int taskInterval, boolean isFirstRun) {
        TimeLooper.TimerTask timerTask = new TimeLooper.TimerTask(taskName, task, taskInterval, isFirstRun);
        tasks.put(taskName, timerTask);
    }

    public boolean isDestory(){
        return isCancel;
    }

    public void cancel() {
        isCancel = true;
    }

    /**
     * The given context is used only when no instance exists yet; an existing instance keeps the
     * context it was built with.
     */
    public static void restart(Context context) {
        if (instance == null) {
            instance = new TimeLooper(context);
        }
        instance.resume();
    }

    public void resume() {
        if (DiagnoseSDK.isDebug()) {
            Log.d(TAG, "resume!");
        }
        // The flag is cleared before re-registering and ticking, so the next broadcast does not
        // unregister the receiver again.
        isCancel = false;
        registerLoopActionReceiver(context, TIME_LOOP_ACTION_NAME);
        startNow();
    }

    public void removeTask(String taskName) {
        tasks.remove(taskName);
    }

    /**
     * The tick runs on the caller's thread, while the tasks themselves go to the pool. The next
     * alarm is armed one interval later.
     */
    public void startNow() {
        runTask();
        if (DiagnoseSDK.isDebug()) {
            Log.d(TAG, "startNow!");
        }
        lastAlarmStartTime = System.currentTimeMillis();
        alarmManager.set(AlarmManager.RTC, lastAlarmStartTime + interval, operationIntent);
    }

    public void start() {

        // Unlike startNow, this only arms the alarm; no task runs until the first broadcast.
        start(interval);
    }

    public void stop() {
        if (DiagnoseSDK.isDebug()) {
            Log.d(TAG, "stop!");
        }
        isCancel = true;
    }

    private void start(final long interval) {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                long realInterval = interval;
                // A negative delay, for example from setInterval, falls back to the full interval.
                if (interval < 0) {
                    realInterval = TimeLooper.this.interval;
                }
                // The alarm is armed on a background thread, so lastAlarmStartTime changes after
                // start returns.
                lastAlarmStartTime = System.currentTimeMillis();
                alarmManager.set(AlarmManager.RTC, lastAlarmStartTime + realInterval,
                    operationIntent);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DiagnoseSDK.isDebug()) {
            Log.d(TAG, "onRecieve! an interval trigger");
        }
        if (context == null) {
            return;
        }
        // time loop
        if (isCancel) {
            // Unregistering instead of rearming ends the loop. Resetting isRegistered lets a later
            // resume register the receiver again.
            context.unregisterReceiver(this);
            isRegistered = false;
            return;
        }
        String action = intent.getAction();
        if (TIME_LOOP_ACTION_NAME.equals(action)) {
            runTask();
            // After each received tick the alarm is rearmed for one full interval.
            start(interval);
        }
    }

    private void runTask() {
        if (tasks == null) {
            return;
        }

        for (final TimeLooper.TimerTask timerTask : tasks.values()) {
            timerTask.remainTime = timerTask.remainTime - interval;
            if (timerTask.remainTime <= 0) {
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if(DiagnoseSDK.isDebug()) {
                            Log.d(TAG, "runTask run!" + "taskName=" + timerTask.taskName + ","
                                + "taskInterval=" + timerTask.taskInterval);
                        }
                        // Resetting to taskInterval rather than interval plus taskInterval makes
                        // later runs come every taskInterval divided by interval ticks, rounded
                        // up. For example, 180000 over 60000 gives every third tick, and 90000
                        // over 60000 gives every second tick.
                        timerTask.remainTime = timerTask.taskInterval;
                        timerTask.task.run();
                    }
                });
            }
        }
    }

    /**
     * Cancels the pending alarm and rearms it for what remains of the new interval. Suppose the
     * last alarm was armed at t, the time is now t+20000 and the new interval is 30000. The delay
     * is then 10000, so the next tick is at t+30000. If more time has already passed than the new
     * interval, the negative delay falls back to a full interval.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        if (lastAlarmStartTime != -1) {
            long delay = interval - (System.currentTimeMillis() - lastAlarmStartTime);
            if (alarmManager != null && operationIntent != null) {
                alarmManager.cancel(operationIntent);
            }
            start(delay);
        }
    }

    public int getInterval() {
        return interval;
    }
}
