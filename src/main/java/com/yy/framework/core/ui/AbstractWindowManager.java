/*
 * Declares the operations a window manager offers: pushing, popping and finding windows across
 * several indexed stacks, switching stacks, managing layers and touch interception, and status-bar
 * and full-screen handling. Only the stack limit and its check are implemented here; everything
 * else is left to a subclass such as ACWindowManager.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * What a window manager offers its caller. ACWindowManager implements it.
 */
public abstract class AbstractWindowManager {

    /**
     * isReachMaxWindowStackCount turns true at this many stacks.
     */
    public static final int MAX_WINDOW_STACK_COUNT = 5;

    /**
     * Set through setContext.
     */
    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isReachMaxWindowStackCount() {
        // Built only on the abstract getWindowStackCount. For example, 4 stacks give false and 5
        // give true.
        return getWindowStackCount() >= MAX_WINDOW_STACK_COUNT;
    }

    public abstract void addStatusBarPaddingIfUsingTransparentStatusBar();

    public abstract boolean isWinInStack(AbstractWindow window);

    public abstract void pushWindow(AbstractWindow window, boolean animated);

    public abstract void insertWindowAfter(AbstractWindow windowToInsert, AbstractWindow windowUp);

    /**
     * The tests expect isBackWindowVisible true to leave the covered window VISIBLE.
     */
    public abstract void pushWindow(AbstractWindow window, boolean animated, boolean isBackWindowVisible);

    /**
     * The tests expect a window already standing in another stack to move into stack
     * windowStackIndex.
     */
    public abstract void pushWindow(int windowStackIndex, AbstractWindow window, boolean animated);

    public abstract void pushSingleTopWindow(AbstractWindow window, boolean animated);

    public abstract void popWindow(boolean animated);

    public abstract boolean popToWindow(AbstractWindow w, boolean animated);

    /**
     * The tests expect a window below the top to be removed without popping, and the top window to
     * be popped.
     */
    public abstract void popWindow(boolean animated, AbstractWindow window);

    /**
     * The tests expect false for a window outside the current stack when onlyCurStack is true, and
     * a search of all stacks when it is false.
     */
    public abstract boolean removeWindow(AbstractWindow delWindow, boolean onlyCurStack);

    public abstract void popToRootWindow(boolean animated);

    public abstract void popToRootWindow(int index, boolean animated);

    public abstract boolean replaceRootWindow(AbstractWindow rootWindow);

    public abstract AbstractWindow getCurrentWindow();

    /**
     * The tests expect the window directly above currentWindow in stack index, or null when
     * currentWindow is the top.
     */
    public abstract AbstractWindow getWindowTop(int index, AbstractWindow currentWindow);

    /**
     * The tests expect the window directly below, or null for a root.
     */
    public abstract AbstractWindow getWindowBehind(AbstractWindow currentWindow);

    public abstract AbstractWindow getWindowAfter(AbstractWindow currentWindow);

    public abstract AbstractWindow getWindowBehind(int index, AbstractWindow currentWindow);

    public abstract AbstractWindow getCurrentRootWindow();

    /**
     * The tests expect -1 for a window that is the root of no stack.
     */
    public abstract int getRootWindowIndex(AbstractWindow rootWindow);

    public abstract int getWindowStackCount();

    public abstract int getCurrentWindowStatckIndex();

    public abstract boolean createWindowStack(AbstractWindow rootWindow);

    /**
     * The tests expect -1 to append the stack, and the current stack to stay current.
     */
    public abstract boolean createWindowStack(AbstractWindow rootWindow, int index);

    public abstract boolean createAndSwitchToWindowStack(AbstractWindow rootWindow, int index);

    /**
     * The tests expect an index out of range to change nothing.
     */
    public abstract void switchToWindowStack(int index);

    /**
     * The tests expect false when no stack is at index.
     */
    public abstract boolean destroyWindowStack(int index);

    public abstract void setBlockWindowLayerDispatchDraw(boolean block);

    public abstract void setBlockWallpaperDisplay(boolean block);

    public abstract void setOnWindowTouchInterceptor(OnTouchEventInterceptor interceptor);

    public abstract AbstractWindow getRootWindowAt(int index);

    public abstract AbstractWindow getTopWindowAt(int index);

    public abstract void invalidateBackgroundLayerContent();

    public abstract void addBackgroundLayerContent(View v);

    public abstract void removeBackgroundLayerContent(View v);

    public abstract boolean dispatchTouchEvent(MotionEvent event);

    public abstract void hideWallpaper();

    public abstract void showWallpaper();

    public abstract void addExtLayerContent(View v);

    public abstract void removeExtLayerContent(View v);

    public abstract void blockAllRequestLayoutTemporary();

    public abstract void showWindowLayer();

    public abstract void hideWindowLayer();

    public abstract void disableWindowAnimation(AbstractWindow absWin);

    public abstract boolean isHardwareAccelerated();

    public abstract void setFullScreen(boolean fullScreen);

    public abstract AbstractWindow getCurStackTopWindow();

    public abstract void forceHandleTransparentStatusBarBgColor(AbstractWindow aWindow);

    public abstract void clearHandleTransparentStatusBarBgColor();

    /**
     * The tests expect the current window's full-screen setting to be applied again 200 ms later.
     */
    public abstract void notifyCurrentWindowForegroundChanged();

    /**
     * The tests expect false once the manager is given a null activity.
     */
    public abstract boolean isWindowValid();
}
