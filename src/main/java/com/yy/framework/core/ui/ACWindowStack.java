/*
 * Keeps mWindows and its child views in the same bottom-to-top order, and so starts with the root
 * window that the constructor pushes. Pushes and pops update mWindows at once. The visibility
 * changes, the view removal and the state calls run in an end action, either at once or after a
 * 300 ms horizontal slide. A window gets CREATED when it enters, SHOWN when it becomes the top and
 * HIDDEN when it is covered or popped. Windows taken out by popToWindow's loop, replaceRootWindow
 * or removeStackView get no state call.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of windows. Its child views are its windows, bottom first; the top one is visible and the
 * ones under it are invisible unless a push kept them visible.
 */
public class ACWindowStack extends FrameLayout {

    /**
     * Length of each slide in milliseconds, given to the ViewPropertyAnimator.
     */
    private static final long ANIMATION_DURATION = 300L;

    /**
     * The index in this list matches the child index. The exception is during a pop slide: the
     * popped view stays the last child after it has left this list.
     */
    private final List<AbstractWindow> mWindows = new ArrayList<>();
    /**
     * True from the start of a slide until its end action runs. All slides share this one flag.
     */
    private boolean mIsWindowAnimating;

    public ACWindowStack(Context context, AbstractWindow rootWindow) {
        super(context);
        // The root is not animated and has no back window. It gets CREATED, then SHOWN, and does
        // not take focus.
        pushWindow(rootWindow, false, true, true, false);
    }

    public int getWindowCount() {
        return mWindows.size();
    }

    public AbstractWindow getWindow(int index) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to count-1.
        return mWindows.get(index);
    }

    public AbstractWindow getRootWindow() {
        return mWindows.isEmpty() ? null : mWindows.get(0);
    }

    public AbstractWindow getStackTopWindow() {
        return mWindows.isEmpty() ? null : mWindows.get(mWindows.size() - 1);
    }

    public boolean isWindowAnimating() {
        return mIsWindowAnimating;
    }

    public void pushWindow(AbstractWindow window, boolean animated, boolean notifyState,
                           boolean isNewWindow, boolean requestFocus) {
        // The back window is hidden once the push finishes.
        pushWindow(window, animated, notifyState, isNewWindow, requestFocus, false);
    }

    public void pushWindow(final AbstractWindow window, boolean animated, final boolean notifyState,
                           boolean isNewWindow, boolean requestFocus,
                           final boolean isBackWindowVisible) {
        // Read before the add, so it is the window that the new one covers, or null for the first
        // push.
        final AbstractWindow backWindow = getStackTopWindow();
        mWindows.add(window);
        // The new window is visible at once, so it is drawn over the back window while it slides
        // in.
        window.setVisibility(VISIBLE);
        addView(window);
        if (isNewWindow) {
            window.onWindowStateChange(AbstractWindow.STATE_CREATED);
        }
        if (requestFocus) {
            window.requestFocus();
        }
        Runnable endAction = () -> {
            // When isBackWindowVisible is true, the back window stays visible and gets no HIDDEN.
            boolean hideBack = backWindow != null && !isBackWindowVisible;
            if (hideBack) {
                backWindow.setVisibility(INVISIBLE);
            }
            if (notifyState) {
                // SHOWN for the new window comes before HIDDEN for the covered one.
                window.onWindowStateChange(AbstractWindow.STATE_SHOWN);
                if (hideBack) {
                    backWindow.onWindowStateChange(AbstractWindow.STATE_HIDDEN);
                }
            }
        };
        if (animated) {
            // The window starts one stack-width to the right and slides to 0. The back window
            // stays visible until the slide ends, so it shows behind the moving window.
            slide(window, getWidth(), 0, endAction);
        } else {
            // Without animation, hiding and state calls are done before pushWindow returns.
            endAction.run();
        }
    }

    /**
     * Puts windowToInsert directly under windowUp, hidden.
     */
    public void insertWindowAfter(AbstractWindow windowToInsert, AbstractWindow windowUp) {
        int index = mWindows.indexOf(windowUp);
        // An unknown windowUp leaves the stack unchanged.
        if (index < 0) {
            return;
        }
        // For example, with [root, a, b] and windowUp b at 2, the list becomes [root, a, new, b].
        // The view goes to the same child index, which keeps the two orders in step.
        mWindows.add(index, windowToInsert);
        windowToInsert.setVisibility(INVISIBLE);
        addView(windowToInsert, index);
        windowToInsert.onWindowStateChange(AbstractWindow.STATE_CREATED);
    }

    /**
     * Pushes window unless the top window is of the same class.
     */
    public void pushSingleTopWindow(AbstractWindow window, boolean animated) {
        AbstractWindow topWindow = getStackTopWindow();
        // Compares exact runtime classes, so a subclass or an anonymous window of the same base
        // class still gets pushed.
        if (topWindow != null && topWindow.getClass() == window.getClass()) {
            return;
        }
        pushWindow(window, animated, true, true, true);
    }

    /**
     * The top window leaves unless it is the root.
     */
    public void popWindow(boolean animated) {
        // The root is never popped: with one window, or none, nothing happens.
        if (mWindows.size() <= 1) {
            return;
        }
        final AbstractWindow popped = mWindows.remove(mWindows.size() - 1);
        // Cannot be null, because at least one window remains after the size check.
        final AbstractWindow topWindow = getStackTopWindow();
        // Made visible before the slide, so it is uncovered as the popped window moves away.
        topWindow.setVisibility(VISIBLE);
        Runnable endAction = () -> {
            // The view is removed only here, so it stays drawn during the slide. Its detach
            // happens before the SHOWN and HIDDEN calls.
            removeView(popped);
            topWindow.onWindowStateChange(AbstractWindow.STATE_SHOWN);
            popped.onWindowStateChange(AbstractWindow.STATE_HIDDEN);
        };
        if (animated) {
            // Slides from 0 to one stack-width to the right.
            slide(popped, 0, getWidth(), endAction);
        } else {
            endAction.run();
        }
    }

    /**
     * Every window above window leaves; false, with no change, when window is not in the stack.
     */
    public boolean popToWindow(AbstractWindow window, boolean animated) {
        int index = mWindows.indexOf(window);
        if (index < 0) {
            return false;
        }
        // With [root, a, b, c] and window a at index 1, the loop removes b silently, leaving
        // [root, a, c]. popWindow then pops c with its animation and state calls. When window is
        // already the top, nothing changes and the result is still true.
        while (mWindows.size() > index + 2) {
            removeView(mWindows.remove(index + 1));
        }
        if (mWindows.size() > index + 1) {
            popWindow(animated);
        }
        return true;
    }

    public void popToRootWindow(boolean animated) {
        // On an empty stack the root is null and indexOf gives -1, so nothing changes. The boolean
        // result is dropped.
        popToWindow(getRootWindow(), animated);
    }

    public void replaceRootWindow(AbstractWindow rootWindow) {
        AbstractWindow oldRoot = getRootWindow();
        if (oldRoot != null) {
            // The old root leaves both the list and the views without any state call.
            mWindows.remove(0);
            removeView(oldRoot);
        }
        mWindows.add(0, rootWindow);
        // True only when the new root is the sole window in the stack. Otherwise it sits hidden
        // under the others.
        boolean isTop = rootWindow == getStackTopWindow();
        rootWindow.setVisibility(isTop ? VISIBLE : INVISIBLE);
        addView(rootWindow, 0);
        rootWindow.onWindowStateChange(AbstractWindow.STATE_CREATED);
        if (isTop) {
            rootWindow.onWindowStateChange(AbstractWindow.STATE_SHOWN);
        }
    }

    /**
     * Takes window out of the window list; the caller has removed the view already.
     */
    public boolean removeStackView(AbstractWindow window) {
        // Only the list changes, and no state is sent. The new top is made visible in case it lay
        // hidden under the removed window.
        boolean removed = mWindows.remove(window);
        AbstractWindow topWindow = getStackTopWindow();
        if (topWindow != null) {
            topWindow.setVisibility(VISIBLE);
        }
        return removed;
    }

    private void slide(AbstractWindow window, float fromX, float toX, Runnable endAction) {
        mIsWindowAnimating = true;
        // The start offset is set before animate(), so the first frame begins there.
        window.setTranslationX(fromX);
        window.animate().translationX(toX).setDuration(ANIMATION_DURATION).withEndAction(() -> {
            // The flag is cleared and the offset reset to 0 before endAction. Later slides and
            // layouts then see the window at rest.
            mIsWindowAnimating = false;
            window.setTranslationX(0);
            endAction.run();
        });
    }
}
