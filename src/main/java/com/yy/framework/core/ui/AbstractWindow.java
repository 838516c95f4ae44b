package com.yy.framework.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;

/**
 * A window: a view that holds its content and stands in an ACWindowStack.
 */
public abstract class AbstractWindow extends FrameLayout {

    /** New in a stack. */
    public static final byte STATE_CREATED = 1;
    /** Became the visible top of its stack. */
    public static final byte STATE_SHOWN = 2;
    /** Covered by another window, or popped. */
    public static final byte STATE_HIDDEN = 3;

    private Activity mActivity;
    private DeviceManager mDeviceManager;

    public AbstractWindow(Context context) {
        super(context);
    }

    /**
     * The stack tells the window its state through this; ACWindowManager.removeWindow sends 13 for a
     * window taken out without a pop.
     */
    public abstract void onWindowStateChange(byte state);

    /**
     * True when the activity should finish once this window is left alone at the root.
     */
    public boolean isRootWindowNeedFinish() {
        return false;
    }

    /**
     * The ActivityInfo.SCREEN_ORIENTATION_* value that the screen is locked to while this window is
     * on top.
     */
    public int getScreenOrientationType() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void adjustStatusBar(Activity activity, DeviceManager deviceManager) {
        mActivity = activity;
        mDeviceManager = deviceManager;
        deviceManager.setFullScreen(isFullScreen());
    }

    /**
     * Applies the window's wishes again with what the last adjustStatusBar was given.
     */
    public void invalidateWindowStatusBar() {
        ACWindowManager.adjustStatusBar(mActivity, mDeviceManager, this);
    }
}
