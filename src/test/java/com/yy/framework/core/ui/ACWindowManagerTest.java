package com.yy.framework.core.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ACWindowManagerTest {

    private ExampleActivity activity;
    private ACWindowManager wm;
    private AbstractWindow root;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the manager is attached
        // before each test.
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        wm = activity.mWindowManager;
        // The window the activity starts with in stack 0, which later tests pop back to.
        root = wm.getCurrentRootWindow();
    }

    private DefaultWindow window() {
        return new DefaultWindow(activity);
    }

    /**
     * Advances the main looper's fake clock and runs every task due by then. Tests use this to
     * check a delay on both sides, for example 199 ms then 1 ms.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        // Every event is built with its down time equal to its event time, at (10, 10), with meta
        // state 0.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    private static boolean fullScreen(Activity activity) {
        // Reads the FLAG_FULLSCREEN bit, which DeviceManager.setFullScreen adds or clears.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void attachesToOneActivityAtATime() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View environment = content.getChildAt(0);
        assertTrue(environment instanceof ACWindowEnvironment);
        assertTrue(wm.isWindowValid());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        // Giving the same activity again keeps the same environment in place.
        wm.setActivity(activity);
        assertSame(environment, content.getChildAt(0));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Moving to another activity empties the old content view and builds a new environment
        // there.
        wm.setActivity(other);
        assertEquals(0, content.getChildCount());
        View otherEnvironment = ((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(otherEnvironment instanceof ACWindowEnvironment);
        assertNotSame(environment, otherEnvironment);
        assertTrue(wm.isWindowValid());

        // A null activity leaves the manager without a valid window.
        wm.setActivity(null);
        assertFalse(wm.isWindowValid());
    }

    @Test
    public void createsSwitchesAndDestroysStacks() {
        DefaultWindow second = window();
        // Without an index the stack is appended, stays GONE and does not become current.
        wm.createWindowStack(second);
        assertEquals(2, wm.getWindowStackCount());
        assertEquals(0, wm.getCurrentWindowStatckIndex());
        assertSame(second, wm.getRootWindowAt(1));
        assertSame(second, wm.getTopWindowAt(1));
        assertEquals(1, wm.getRootWindowIndex(second));
        assertEquals(View.GONE, wm.getWindowStack(1).getVisibility());

        // Inserted before the current stack, which stays current.
        DefaultWindow first = window();
        wm.createWindowStack(first, 0);
        // The current stack moved from index 0 to index 1 because a stack was inserted below it.
        assertEquals(1, wm.getCurrentWindowStatckIndex());
        assertSame(root, wm.getCurrentRootWindow());

        DefaultWindow third = window();
        // -1 appends, so with 3 stacks the new one lands at index 3 and becomes current.
        wm.createAndSwitchToWindowStack(third, -1);
        assertEquals(3, wm.getCurrentWindowStatckIndex());
        assertSame(third, wm.getCurrentWindow());
        assertEquals(View.VISIBLE, wm.getWindowStack(3).getVisibility());

        wm.switchToWindowStack(2);
        assertSame(second, wm.getCurrentRootWindow());
        assertEquals(View.GONE, wm.getWindowStack(3).getVisibility());
        // Index 9 is past the end, so getWindowStackAt gives null and stack 2 stays current.
        wm.switchToWindowStack(9);
        assertEquals(2, wm.getCurrentWindowStatckIndex());

        // Destroying the current stack makes the one before it current.
        assertTrue(wm.destroyWindowStack(2));
        // Destroying index 2 switches to max(2 - 1, 0) = 1, the stack holding root.
        assertEquals(1, wm.getCurrentWindowStatckIndex());
        assertSame(root, wm.getCurrentRootWindow());
        // Only 3 stacks remain, so index 5 finds nothing.
        assertFalse(wm.destroyWindowStack(5));
        assertEquals(-1, wm.getRootWindowIndex(window()));

        assertFalse(wm.isReachMaxWindowStackCount());
        // Fills up to MAX_WINDOW_STACK_COUNT, which is 5.
        while (wm.getWindowStackCount() < AbstractWindowManager.MAX_WINDOW_STACK_COUNT) {
            wm.createWindowStack(window());
        }
        assertTrue(wm.isReachMaxWindowStackCount());
    }

    @Test
    public void pushesWindows() {
        DefaultWindow a = window();
        // A plain push hides the covered window once it finishes, at once here since there is no
        // animation.
        wm.pushWindow(a, false);
        assertSame(a, wm.getCurrentWindow());
        assertEquals(View.INVISIBLE, root.getVisibility());

        DefaultWindow b = window();
        // isBackWindowVisible true leaves a VISIBLE under b.
        wm.pushWindow(b, false, true);
        assertEquals(View.VISIBLE, a.getVisibility());

        // The top window's class already stands on top: nothing is pushed.
        wm.pushSingleTopWindow(window(), false);
        // window() is a plain DefaultWindow, the same class as b, so the stack stays root, a, b.
        assertSame(b, wm.getCurrentWindow());
        assertEquals(3, wm.getWindowStack(0).getWindowCount());

        DefaultWindow under = window();
        // under goes between a and b, enters hidden and gets only CREATED.
        wm.insertWindowAfter(under, b);
        assertSame(under, wm.getWindowBehind(b));
        assertEquals(View.INVISIBLE, under.getVisibility());

        // A window that stands in another stack moves.
        wm.createWindowStack(window());
        wm.pushWindow(1, a, false);
        assertSame(a, wm.getTopWindowAt(1));
        // a has left stack 0, so root is now directly below under.
        assertSame(root, wm.getWindowBehind(under));
        assertEquals(3, wm.getWindowStack(0).getWindowCount());
        // Stack 0 lost a's view as well as its list entry, so both counts are 3.
        assertEquals(3, wm.getWindowStack(0).getChildCount());
    }

    @Test
    public void popsAndRemovesWindows() {
        // With only the root in the stack, the pop does nothing.
        wm.popWindow(false);
        assertSame(root, wm.getCurrentWindow());

        DefaultWindow a = window();
        DefaultWindow b = window();
        DefaultWindow c = window();
        wm.pushWindow(a, false);
        wm.pushWindow(b, false);
        wm.popWindow(false);
        assertSame(a, wm.getCurrentWindow());
        // A pop without animation detaches the popped view at once.
        assertNull(b.getParent());

        wm.pushWindow(b, false);
        wm.pushWindow(c, false);
        assertFalse(wm.popToWindow(window(), false));
        // c is already the top, so nothing changes and the result is true.
        assertTrue(wm.popToWindow(c, false));
        assertSame(c, wm.getCurrentWindow());
        // With root, a, b, c in the stack, b is dropped silently and c is popped, leaving a on top
        // and visible.
        assertTrue(wm.popToWindow(a, false));
        assertSame(a, wm.getCurrentWindow());
        assertEquals(View.VISIBLE, a.getVisibility());

        // A window under the top is removed; the top is popped.
        wm.pushWindow(b, false);
        wm.popWindow(false, a);
        assertSame(root, wm.getWindowBehind(b));
        wm.popWindow(false, b);
        assertSame(root, wm.getCurrentWindow());
        assertEquals(View.VISIBLE, root.getVisibility());

        wm.pushWindow(a, false);
        // b is in no stack at this point.
        assertFalse(wm.removeWindow(b, true));
        assertTrue(wm.removeWindow(a, true));
        assertSame(root, wm.getCurrentWindow());

        wm.createWindowStack(window());
        wm.pushWindow(1, b, false);
        // b stands in stack 1 while stack 0 is current. onlyCurStack true misses it, and false
        // finds it, leaving stack 1 with only its root.
        assertFalse(wm.removeWindow(b, true));
        assertTrue(wm.removeWindow(b, false));
        assertEquals(1, wm.getWindowStack(1).getWindowCount());

        wm.pushWindow(1, window(), false);
        wm.pushWindow(1, window(), false);
        // Pops stack 1, which is not current, down to its root.
        wm.popToRootWindow(1, false);
        assertEquals(1, wm.getWindowStack(1).getWindowCount());
        wm.pushWindow(a, false);
        wm.popToRootWindow(false);
        assertSame(root, wm.getCurrentWindow());

        DefaultWindow newRoot = window();
        wm.pushWindow(a, false);
        // The new root enters under a as child 0, hidden since it is not the top. The old root is
        // detached, and a stays current.
        assertTrue(wm.replaceRootWindow(newRoot));
        assertSame(newRoot, wm.getCurrentRootWindow());
        assertSame(newRoot, wm.getWindowStack(0).getChildAt(0));
        assertNull(root.getParent());
        assertSame(a, wm.getCurrentWindow());
    }

    @Test
    public void findsWindows() {
        DefaultWindow a = window();
        DefaultWindow b = window();
        wm.pushWindow(a, false);
        wm.pushWindow(b, false);

        assertSame(b, wm.getCurrentWindow());
        assertSame(b, wm.getCurStackTopWindow());
        assertSame(a, wm.getWindowBehind(b));
        // root has nothing below it.
        assertNull(wm.getWindowBehind(root));
        assertSame(root, wm.getWindowBehind(0, a));
        assertSame(a, wm.getWindowAfter(root));
        assertSame(b, wm.getWindowAfter(a));
        assertNull(wm.getWindowAfter(b));
        assertSame(a, wm.getWindowTop(0, root));
        // b is the top, so there is nothing above it.
        assertNull(wm.getWindowTop(0, b));
        assertTrue(wm.isWinInStack(a));
        assertFalse(wm.isWinInStack(window()));
    }

    @Test
    public void routesTouchesToTheTopWindowOrTheInterceptor() {
        List<Integer> windowActions = new ArrayList<>();
        // The listener returns the result of add, which is true, so the window consumes the whole
        // gesture.
        root.setOnTouchListener((v, e) -> windowActions.add(e.getAction()));
        wm.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        wm.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), windowActions);

        List<Integer> interceptorActions = new ArrayList<>();
        wm.setOnWindowTouchInterceptor(new OnTouchEventInterceptor() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Claims the gesture at its first MOVE.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return interceptorActions.add(event.getAction());
            }
        });
        windowActions.clear();
        wm.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        assertTrue(wm.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE)));
        wm.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        // The window sees DOWN, then CANCEL when the interceptor claims the gesture. MOVE and UP
        // reach the interceptor's onTouchEvent.
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL), windowActions);
        assertEquals(Arrays.asList(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), interceptorActions);
    }

    @Test
    public void animatedPushSwallowsADownUntilTheSlideEnds() {
        List<Integer> windowActions = new ArrayList<>();
        root.setOnTouchListener((v, e) -> windowActions.add(e.getAction()));
        DefaultWindow a = window();
        a.setOnTouchListener((v, e) -> windowActions.add(e.getAction()));
        wm.pushWindow(a, true);
        assertTrue(wm.getWindowStack(0).isWindowAnimating());
        // While the slide runs, the manager reports a DOWN as consumed and no window's listener
        // sees it.
        assertTrue(wm.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN)));
        assertTrue(windowActions.isEmpty());
        // The covered root stays visible until the slide's end action hides it.
        assertEquals(View.VISIBLE, root.getVisibility());

        // 1000 ms of fake time is well past the 300 ms slide.
        idle(1000);
        assertFalse(wm.getWindowStack(0).isWindowAnimating());
        assertEquals(View.INVISIBLE, root.getVisibility());

        wm.popWindow(true);
        assertTrue(wm.getWindowStack(0).isWindowAnimating());
        idle(1000);
        // An animated pop keeps a attached until its slide ends, then detaches it and shows root.
        assertNull(a.getParent());
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void managesTheLayers() {
        // root's parents are, in turn, its stack, the window layer and the environment.
        ACWindowEnvironment environment = (ACWindowEnvironment) root.getParent().getParent().getParent();
        View wallpaper = new View(activity);
        // Background content lands in the wallpaper layer, the environment's first child.
        wm.addBackgroundLayerContent(wallpaper);
        View wallpaperLayer = (View) wallpaper.getParent();
        assertSame(environment, wallpaperLayer.getParent());
        wm.hideWallpaper();
        assertEquals(View.GONE, wallpaperLayer.getVisibility());
        wm.showWallpaper();
        assertEquals(View.VISIBLE, wallpaperLayer.getVisibility());
        wm.removeBackgroundLayerContent(wallpaper);
        assertNull(wallpaper.getParent());

        View ext = new View(activity);
        wm.addExtLayerContent(ext);
        assertTrue(ext.isAttachedToWindow());
        wm.removeExtLayerContent(ext);
        assertNull(ext.getParent());

        View windowLayer = (View) root.getParent().getParent();
        wm.hideWindowLayer();
        assertEquals(View.GONE, windowLayer.getVisibility());
        wm.showWindowLayer();
        assertEquals(View.VISIBLE, windowLayer.getVisibility());

        // Lets any pending layout run, so that no request is outstanding before the block.
        idle(100);
        assertFalse(environment.isLayoutRequested());
        wm.blockAllRequestLayoutTemporary();
        environment.requestLayout();
        // The request is dropped while the block is on.
        assertFalse(environment.isLayoutRequested());
        shadowOf(getMainLooper()).runOneTask();
        // The posted runnable clears the block and asks for a layout.
        assertTrue(environment.isLayoutRequested());
    }

    @Test
    public void appliesTheTopWindowsStatusBarAndOrientation() {
        wm.pushWindow(new DefaultWindow(activity) {
            @Override
            public int getScreenOrientationType() {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }, false);
        // The requested orientation follows the top window's getScreenOrientationType.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        wm.pushWindow(new DefaultWindow(activity) {
            @Override
            public boolean isFullScreen() {
                return true;
            }
        }, false);
        assertTrue(fullScreen(activity));
        wm.popWindow(false);
        // Popping back to a window that is not full screen clears the flag again.
        assertFalse(fullScreen(activity));

        // The flag is set outside the manager. After notifyCurrentWindowForegroundChanged, the
        // manager applies the current window's setting at 200 ms, not before.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wm.notifyCurrentWindowForegroundChanged();
        idle(199);
        assertTrue(fullScreen(activity));
        idle(1);
        assertFalse(fullScreen(activity));
    }

    @Test
    public void finishesWhenTheRootIsLeftAlone() {
        wm.replaceRootWindow(new DefaultWindow(activity) {
            @Override
            public boolean isRootWindowNeedFinish() {
                return true;
            }
        });
        wm.pushWindow(window(), false);
        wm.pushWindow(window(), false);
        // Two windows remain, so the root is not alone and nothing finishes.
        wm.popWindow(false);
        idle(100);
        assertFalse(activity.isFinishing());

        wm.createWindowStack(window());
        // With a second stack present, popping down to the root does not finish the activity.
        wm.popWindow(false);
        idle(100);
        assertFalse(activity.isFinishing());

        wm.destroyWindowStack(1);
        wm.pushWindow(window(), false);
        // Back to one stack, popping to the lone root finishes the activity after 50 ms: not at 49
        // ms, but at 50 ms.
        wm.popWindow(false);
        idle(49);
        assertFalse(activity.isFinishing());
        idle(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void globalMonitorsHearEveryWindow() {
        List<String> heard = new ArrayList<>();
        DefaultWindow a = window();
        // The monitor is static, so it hears every DefaultWindow, root included.
        DefaultWindow.addGlobalMonitor(new DefaultWindow.IGlobalWindowMonitor() {
            private String name(DefaultWindow window) {
                return window == a ? "a" : window == root ? "root" : "other";
            }

            @Override
            public void onWindowCreate(DefaultWindow window) {
                heard.add("create " + name(window));
            }

            @Override
            public void onShown(DefaultWindow window) {
                heard.add("shown " + name(window));
            }

            @Override
            public void onHidden(DefaultWindow window) {
                heard.add("hidden " + name(window));
            }

            @Override
            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            }

            @Override
            public void onDetach(DefaultWindow window) {
                heard.add("detach " + name(window));
            }
        });
        wm.pushWindow(a, false);
        wm.popWindow(false);
        // The push gives create a, shown a and hidden root. The pop's removeView gives detach a,
        // then the state calls give shown root and hidden a.
        assertEquals(Arrays.asList("create a", "shown a", "hidden root", "detach a", "shown root", "hidden a"),
                heard);
    }
}
