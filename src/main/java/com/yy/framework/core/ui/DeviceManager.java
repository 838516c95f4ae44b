package com.yy.framework.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Applies device settings, such as full screen, to the activity it was last given.
 */
public class DeviceManager {

    private Activity mActivity;

    public DeviceManager(Context context) {
    }

    /**
     * @param activity the activity that device settings act on; null lets it go
     */
    public void updateActivity(Activity activity) {
        mActivity = activity;
    }

    public void setFullScreen(boolean fullScreen) {
        if (mActivity == null) {
            return;
        }
        if (fullScreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
