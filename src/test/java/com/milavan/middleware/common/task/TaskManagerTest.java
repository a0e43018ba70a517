/*
 * Runs a QuickTask through the TaskManager singleton up to MAX_RETRY_TIME times. After each
 * failing attempt the task must be STOP with a retry count equal to the attempt number. It stays
 * in allTasks and in the stored JSON under key_task_storage only while attempts remain; after the
 * last attempt it is dropped and cancelled. QuickTask ends at once but sleeps before taking a WAIT
 * status, so the manager sees the stop before the submitter's WAIT lands. The test sleeps the same
 * delay before reading the status. A task that succeeds must leave allTasks after one run.
 */
package com.milavan.middleware.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.middleware.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The stored task queue (J31): a task that fails online is kept and retried until the third
 * failure drops it, also when it ends before its submitter marks it waiting; a task that succeeds
 * leaves the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // SPUtils is initialised before the manager is given its context, since the manager's
        // store is read from SPUtils.
        SPUtils.instance().init(app);
        TaskManager.instance().setContext(app);
    }

    @Test
    public void failedTaskIsRetriedUntilTheThirdFailureAndASucceededOneLeaves() throws Exception {
        QuickTask failing = new QuickTask("order-1", false);
        // With a limit of 3, attempts 1 and 2 keep the task (kept is true) and attempt 3 drops it.
        for (int attempt = 1; attempt <= TaskManager.MAX_RETRY_TIME; attempt++) {
            TaskManager.instance().executeTask(failing);
            // This waits up to five seconds for the run to report its stop; the semaphore gives
            // one permit per run.
            assertTrue("attempt " + attempt + " ran", failing.stopped.tryAcquire(5, TimeUnit.SECONDS));
            // This lets a delayed WAIT from the submitter settle, so the status read next is
            // final.
            Thread.sleep(QuickTask.SUBMITTER_DELAY_MS);
            assertEquals(TaskStatus.STOP, failing.getTaskStatus());
            assertEquals(attempt, failing.getRetryCount());
            boolean kept = attempt < TaskManager.MAX_RETRY_TIME;
            assertEquals(kept, TaskManager.instance().allTasks().contains(failing));
            // The stored form is checked only by whether its string contains the task id.
            assertEquals(kept, SPUtils.instance().getString("key_task_storage", "").contains("order-1"));
        }
        assertTrue(failing.isCancel());

        QuickTask succeeding = new QuickTask("order-2", true);
        TaskManager.instance().executeTask(succeeding);
        assertTrue(succeeding.stopped.tryAcquire(5, TimeUnit.SECONDS));
        assertFalse(TaskManager.instance().allTasks().contains(succeeding));
    }

    /** An upload that ends at once; its submitter is slow to mark it waiting. */
    public static class QuickTask implements ITask {
        /**
         * This is also how long the test sleeps after each run.
         */
        static final long SUBMITTER_DELAY_MS = 300;

        private String taskId;
        private boolean succeed;
        private int retryCount;
        private TaskStatus taskStatus = TaskStatus.STOP;
        private boolean cancel;
        private long gmtCreate;
        /**
         * These fields are marked transient, so serialisers that honour the modifier leave them
         * out of the stored task.
         */
        private transient OnTaskProgressListener listener;
        /**
         * Starts with no permits, and run releases one after reporting its stop.
         */
        transient final Semaphore stopped = new Semaphore(0);

        public QuickTask(String taskId, boolean succeed) {
            this.taskId = taskId;
            this.succeed = succeed;
        }

        @Override
        public void run() {
            // run reports start, then stop with the outcome, and does no other work.
            listener.onTaskStart(this);
            listener.onTaskStop(this, succeed, succeed ? "uploaded" : "upload failed");
            stopped.release();
        }

        @Override
        public void setTaskStatus(TaskStatus status) {
            // Only WAIT is delayed, by SUBMITTER_DELAY_MS, so the run may stop before WAIT is
            // applied. The test still expects STOP afterwards.
            if (status == TaskStatus.WAIT) {
                try {
                    Thread.sleep(SUBMITTER_DELAY_MS);
                } catch (InterruptedException ignored) {
                    // The interrupt flag is restored so the caller still sees the interrupt.
                    Thread.currentThread().interrupt();
                }
            }
            taskStatus = status;
        }

        @Override
        public String getTaskId() {
            return taskId;
        }

        @Override
        public int maxRetryCount() {
            return TaskManager.MAX_RETRY_TIME;
        }

        @Override
        public int getRetryCount() {
            return retryCount;
        }

        @Override
        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public TaskStatus getTaskStatus() {
            return taskStatus;
        }

        @Override
        public boolean isSameTask(ITask task) {
            // Tasks count as the same when their ids match; null never matches.
            return task != null && taskId.equals(task.getTaskId());
        }

        @Override
        public void setOnTaskProgressListener(OnTaskProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void execute(ExecutorService executerService) {
            // The task submits itself, so run happens on the manager's executor and not on the
            // test thread.
            executerService.submit(this);
        }

        @Override
        public void cancel() {
            cancel = true;
        }

        @Override
        public boolean isCancel() {
            return cancel;
        }

        @Override
        public boolean isFinish() {
            // A task counts as finished only while its status is STOP.
            return taskStatus == TaskStatus.STOP;
        }

        @Override
        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        @Override
        public long getGmtCreate() {
            return gmtCreate;
        }
    }
}
