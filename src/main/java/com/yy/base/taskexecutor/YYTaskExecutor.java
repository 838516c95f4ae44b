package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread. One Handler serves every call, so a removal finds what was posted.
 */
public class YYTaskExecutor {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postToMainThread(Runnable task, long delayMillis) {
        sMainHandler.postDelayed(task, delayMillis);
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        sMainHandler.removeCallbacks(task);
    }
}
