/*
 * Sends every window state change, layout pass and detach to a static list of monitors that all
 * DefaultWindows share.
 */
package com.yy.framework.core.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The window callers create or subclass. It tells every global monitor what happens to it.
 */
public class DefaultWindow extends AbstractWindow {

    public interface IGlobalWindowMonitor {

        void onWindowCreate(DefaultWindow window);

        void onShown(DefaultWindow window);

        void onHidden(DefaultWindow window);

        void onLayout(boolean changed, int left, int top, int right, int bottom);

        void onDetach(DefaultWindow window);
    }

    /**
     * Static, so each monitor added hears every DefaultWindow. A monitor added twice hears each
     * event twice.
     */
    private static final List<IGlobalWindowMonitor> sGlobalMonitors = new ArrayList<>();

    public static void addGlobalMonitor(IGlobalWindowMonitor monitor) {
        sGlobalMonitors.add(monitor);
    }

    public DefaultWindow(Context context) {
        super(context);
    }

    @Override
    public void onWindowStateChange(byte state) {
        // A state other than the three, such as the 13 noted on AbstractWindow, reaches no
        // monitor.
        for (IGlobalWindowMonitor monitor : sGlobalMonitors) {
            if (state == STATE_CREATED) {
                monitor.onWindowCreate(this);
            } else if (state == STATE_SHOWN) {
                monitor.onShown(this);
            } else if (state == STATE_HIDDEN) {
                monitor.onHidden(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes on only the bounds, not the window that was laid out.
        for (IGlobalWindowMonitor monitor : sGlobalMonitors) {
            monitor.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after super, once the view has left the view hierarchy.
        for (IGlobalWindowMonitor monitor : sGlobalMonitors) {
            monitor.onDetach(this);
        }
    }
}
