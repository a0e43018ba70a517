/*
 * Keeps an in-memory list of tasks mirrored to one shared-preferences entry as a JSON array, each
 * element holding the task's class name and its fields. The list is loaded at construction with
 * every task reset to STOP. saveTasks rewrites it in full after each add, update or removal that
 * changes something. Entries are matched through the wrapper's equals, which defers to the task's
 * own equals.
 */
package com.milavan.middleware.common.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.middleware.common.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * store data
 *
 */
public class TaskBackgroundStorage {
    /**
     * Not final, so the protected constructor can point one instance at a separate preference
     * entry.
     */
    private String KEY_TASK_STORAGE = "key_task_storage_backgroup";
    private String KEY_CLASS_NAME = "className";
    private String KEY_DATA = "task";

    private ArrayList<TaskBackgroupWrapper> mTasks;

    public TaskBackgroundStorage() {
        mTasks = loadStorage();
    }

    /** A store of its own under another preference key. */
    protected TaskBackgroundStorage(String storageKey) {
        // Field initialisers run before this body, so the key is replaced before loadStorage reads
        // it.
        KEY_TASK_STORAGE = storageKey;
        mTasks = loadStorage();
    }

    private ArrayList<TaskBackgroupWrapper> loadStorage() {
        mTasks = new ArrayList<>();
        String savedTasks = SPUtils.instance().getString(KEY_TASK_STORAGE, "");
        if (!StringUtils.isBlank(savedTasks)) {
            JSONArray tasks = JSON.parseArray(savedTasks);
            if (tasks != null && tasks.size() > 0) {
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    // An entry that fails to parse comes back null and is skipped, so one bad
                    // element does not drop the rest.
                    TaskBackgroupWrapper wrapper = parseTask(tasks.getJSONObject(i));
                    if (wrapper != null) {
                        // Every task saved while waiting or running is reset to STOP, so the
                        // managers, which only start STOP tasks, can submit it again.
                        wrapper.task.setTaskStatus(TaskStatus.STOP);
                        mTasks.add(wrapper);
                    }
                }
            }
        }

        return mTasks;
    }

    private TaskBackgroupWrapper parseTask(JSONObject json) {
        TaskBackgroupWrapper wrapper = null;
        if (json == null) {
            return null;
        }

        String className = json.getString(KEY_CLASS_NAME);
        try {
            Class clazz;
            // The class is rebuilt from its stored name and its fields are filled by Gson. A
            // missing class or bad data is caught and yields null, and a parsed object that is not
            // an ITask is also dropped.
            clazz = Class.forName(className);
            String value = json.getString(KEY_DATA);
            Gson gson = new Gson();
            Object task = gson.fromJson(value, clazz);
            if (task instanceof ITask) {
                wrapper = new TaskBackgroupWrapper((ITask) task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wrapper;
    }

    public synchronized void addTask(ITask task) {
        if (task == null) {
            return;
        }

        TaskBackgroupWrapper wrapper = new TaskBackgroupWrapper(task);
        // If an equal task is already stored, it is left in place and nothing is saved.
        if (!mTasks.contains(wrapper)) {
            mTasks.add(wrapper);
            saveTasks();
        }
    }

    public synchronized List<ITask> readAllTasks() {
        if (mTasks == null) {
            mTasks = loadStorage();
        }
        // Returns a fresh list that callers may iterate freely, but the task objects are the
        // stored ones, so changes made to them reach the next save.
        List<ITask> result = new ArrayList<ITask>();
        for (TaskBackgroupWrapper wrapper : mTasks) {
            result.add(wrapper.task);
        }
        return result;
    }

    public synchronized void updateTask(ITask task) {
        if (task == null) {
            return;
        }

        TaskBackgroupWrapper wrapper = new TaskBackgroupWrapper(task);
        // Only a known task triggers a save. The whole list is written, so the stored entry's
        // current fields persist, not the argument's.
        if (mTasks.contains(wrapper)) {
            saveTasks();
        }
    }

    public synchronized boolean removeTask(ITask task) {
        if (task == null) {
            return false;
        }

        TaskBackgroupWrapper wrapper = new TaskBackgroupWrapper(task);
        int index = mTasks.indexOf(wrapper);
        if (index >= 0) {
            // Removes the stored wrapper found by equals, and saves only if something was actually
            // removed.
            wrapper = mTasks.get(index);
            boolean result = mTasks.remove(wrapper);
            if (result) {
                saveTasks();
            }

            return result;
        }

        return false;
    }

    public void saveTasks() {
        // fastjson serialises each wrapper through its getters, producing the className and task
        // keys that parseTask reads back.
        String tasks = JSON.toJSONString(mTasks);
        SPUtils.instance().putString(KEY_TASK_STORAGE, tasks);
    }

    /**
     * Pairs a task with its runtime class name so that it can be rebuilt from JSON.
     */
    public class TaskBackgroupWrapper {
        private ITask task;
        private String className;

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        public void setTask(ITask task) {
            this.task = task;
        }

        public ITask getTask() {
            return task;
        }

        public TaskBackgroupWrapper(ITask task) {
            super();
            this.task = task;
            this.className = task.getClass().getName();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o instanceof TaskBackgroupWrapper) {
                TaskBackgroupWrapper wrapper = (TaskBackgroupWrapper) o;
                // Equality defers to the task's own equals.
                return task.equals(wrapper.task);
            }

            return false;
        }

    }
}
