/*
 * Starts AsyncTasks on AsyncTask's shared pool, with or without String parameters, rather than the
 * serial default.
 */
package utils;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool so several can run at once.
 */
public class TaskExecutor {

    public static void execute(AsyncTask<Void, ?, ?> task) {
        // A task can be executed only once; a second call throws IllegalStateException.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void executeWithParams(AsyncTask<String, ?, ?> task, String[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
