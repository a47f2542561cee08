/*
 * Submits cache tasks to the Android JobScheduler and slows down when the number of pending jobs
 * nears the limit from MPDataSetCacheManager. It also tracks groups of tasks so that one listener
 * fires when a whole group has finished. initialize must run before getInstance, which otherwise
 * throws. initialize creates a Handler bound to the calling thread's Looper, so that thread needs
 * one. A batch's listener fires only after onTaskDone has been called for every job id in it.
 */
package com.quadarix.mapssdk;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Handler;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WorkScheduler {

    private static WorkScheduler instance;
    private static boolean initialized = false;
    private JobScheduler jobScheduler;
    private Handler handler;
    LongSparseArray<TaskBatch> batches = new LongSparseArray<>();

    static final String TAG = "cg";
    /**
     * Shared by all instances; every submitted task is recorded here by job id.
     */
    static HashMap<Integer, MPDataSetCacheTask> pendingTasks = new HashMap<>();

    final class TaskBatch {

        long createdNanos;

        /**
         * Keyed by job id, so tasks that share an id collapse to the last one.
         */
        private HashMap<Integer, MPDataSetCacheTask> tasks = new HashMap<>();
        private OnAllWorkSchedulerTasksDoneListener listener;


        TaskBatch(List<MPDataSetCacheTask> tasks, OnAllWorkSchedulerTasksDoneListener listener, long createdNanos) {
            this.listener = listener;
            this.createdNanos = createdNanos;
            for (MPDataSetCacheTask task : tasks) {
                this.tasks.put(task.getJobId(), task);
            }
        }

        synchronized final void onTaskDone(int jobId) {
            tasks.remove(jobId);
            if (dbglog.isDeveloperMode()) {
                dbglog.LogI(TAG, "Removing id : " + jobId + " from batch - remaining tasks : " + tasks.size());
            }
            // The listener is released after it fires.
            if (tasks.size() == 0) {
                listener.onAllTasksDone();
                listener = null;
            } else if (tasks.size() < 3) {
                if (dbglog.isDeveloperMode()) {
                    dbglog.LogI(TAG, "One Remaining task: " + tasks.keySet());
                    for (Map.Entry<Integer, MPDataSetCacheTask> entry : tasks.entrySet()) {
                        dbglog.LogI(TAG, "TASK: " + entry.getValue().toString());
                    }
                }
            }
        }

        synchronized final void runAll() {
            for (Map.Entry<Integer, MPDataSetCacheTask> entry : tasks.entrySet()) {
                final MPDataSetCacheTask task = entry.getValue();
                // Every task in a batch is stamped with the same creation time, which also keys
                // the batch in batches.
                task.setBatchTime(createdNanos);
                schedule(task);
                if (dbglog.isDeveloperMode()) {
                    dbglog.LogW(TAG, "Running task with id: " + task.getJobId());
                }
            }
        }
    }

    static synchronized WorkScheduler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalStateException("WorkScheduler has not been initialized");
        }
    }

    static WorkScheduler initialize(@NonNull Context context) {
        instance = new WorkScheduler(context);
        initialized = true;
        return instance;
    }

    static boolean isInitialized() {
        return initialized;
    }

    private void rescheduleTask(MPDataSetCacheTask task) {
        schedule(task);
    }

    final void schedule(@NonNull MPDataSetCacheTask task) {
        // With a limit of 100, submission waits once 99 jobs are pending, and the task is retried
        // every 100 ms until a slot frees.
        boolean closeToLimit = jobScheduler.getAllPendingJobs().size() >= (MPDataSetCacheManager.getInstance().getConcurrentTaskLimit() - 1);
        if (closeToLimit) {
            handler.postDelayed(() -> rescheduleTask(task), 100);
        } else {
            // Recorded by job id before the job is handed to the system.
            pendingTasks.put(task.getJobId(), task);
            jobScheduler.schedule(task.buildJobInfo());
        }
    }

    final void scheduleBatch(@NonNull List<MPDataSetCacheTask> tasks, OnAllWorkSchedulerTasksDoneListener listener) {
        final TaskBatch batch = new TaskBatch(tasks, listener, System.nanoTime());
        batches.append(batch.createdNanos, batch);
        batch.runAll();
    }

    private WorkScheduler(@NonNull Context context) {
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        handler = new Handler();
    }
}
