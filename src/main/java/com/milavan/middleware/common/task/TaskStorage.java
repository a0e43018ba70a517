/*
 * Differs from its parent only in the storage key it passes; all storage behaviour is inherited.
 */
package com.milavan.middleware.common.task;

/**
 * Persisted queue of the foreground TaskManager; the same store as the background one under a
 * key of its own.
 */
public class TaskStorage extends TaskBackgroundStorage {

    public TaskStorage() {
        super("key_task_storage");
    }
}
