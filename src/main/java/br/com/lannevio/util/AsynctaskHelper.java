package br.com.lannevio.util;

import android.os.AsyncTask;

/** Runs tasks on the thread pool, so that one task doesn't wait for another. */
public class AsynctaskHelper {

    @SafeVarargs
    public static <P, T extends AsyncTask<P, ?, ?>> void executeAsyncTask(T task, P... params) {
        // The default serial executor would queue this task behind every other AsyncTask.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
