package com.yy.base.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class ScreenUtils {

    /**
     * The activity's current orientation as the ActivityInfo.SCREEN_ORIENTATION_* value that windows
     * give from getScreenOrientationType().
     */
    public static int getTransformScreenOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Locks the activity to orientation, or lets it follow the sensor again when lock is false.
     */
    public static void lockScreen(Activity activity, int orientation, boolean lock) {
        activity.setRequestedOrientation(lock ? orientation : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
