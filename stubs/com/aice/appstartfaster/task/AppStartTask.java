// Stand-in for the appstartfaster library: one start-up task, run on the main thread or in the background after the tasks it depends on.
package com.aice.appstartfaster.task;

import java.util.List;

public abstract class AppStartTask {

    public abstract void run();

    public abstract boolean isRunOnMainThread();

    /** The task classes that must finish before this one starts; none by default. */
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        return null;
    }
}
