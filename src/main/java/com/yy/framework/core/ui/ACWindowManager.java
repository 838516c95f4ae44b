/*
 * Hosts a stack-based window system inside an Activity: setActivity installs an
 * ACWindowEnvironment as the content view, and the push, pop, remove and stack-switch calls are
 * forwarded to the environment's current or indexed ACWindowStack. After each such change
 * checkStatusBarAndOrientation applies the new top window's status bar and orientation through a
 * per-activity DeviceManager. Touches arrive through dispatchTouchEvent, which sends a gesture to
 * the top window unless the installed interceptor claims it. A global detach monitor schedules a
 * delayed check that finishes the Activity once a single stack holds only a root window that asks
 * for it, and every push cancels that pending check.
 */
package com.yy.framework.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ScreenUtils;
import com.yy.base.utils.SystemUtils;

public class ACWindowManager extends AbstractWindowManager {

    private static final String TAG = "ACWindowManager";
    /**
     * Current host; null before setActivity and after clear, which makes isWindowValid false and
     * turns the status-bar and orientation helpers into no-ops.
     */
    private Activity mActivity;
    /**
     * Root view holding every window stack; created lazily by setupWindowEnvironment and dropped
     * by clear, so most forwarding methods below expect setActivity to have run first.
     */
    private ACWindowEnvironment mWinEnvironment;
    /**
     * View that receives the current gesture; chosen on ACTION_DOWN by hit-testing the top window
     * and reset on ACTION_UP or ACTION_CANCEL.
     */
    private View mTargetView;
    private OnTouchEventInterceptor mOnTouchEventInterceptor;
    /**
     * Latches true the first time the interceptor accepts an event in a gesture, so later events
     * of that gesture skip mTargetView; reset when the gesture ends.
     */
    private boolean mTouchEventIntercepted;
    /**
     * Holds the window passed to forceHandleTransparentStatusBarBgColor;
     * clearHandleTransparentStatusBarBgColor sets it back to null.
     */
    private AbstractWindow mForceHandleTransparentStatusBarBgColorAbsWindow;
    /**
     * Replaced with a new instance on each non-null setActivity, so status-bar and orientation
     * work always targets the latest activity.
     */
    private DeviceManager mDeviceManager;
    /**
     * Guards the global detach monitor so it is registered at most once per manager, even across
     * several setActivity calls.
     */
    private boolean mGlobalMonitorAdded;

    /**
     * Uses -1 as the background color for the environment.
     */
    public void setActivity(Activity context) {
        setActivity(context, -1);
    }

    public void setActivity(Activity context, int backgroundColor) {
        // Setting the same activity again is a no-op, so the environment and its stacks are not
        // rebuilt.
        if (context == mActivity) {
            return;
        }
        if (mActivity != null) {
            // Tears down the old activity's environment before a new one is created, because
            // setupWindowEnvironment only builds one when mWinEnvironment is null.
            clear();
        }
        if (context != null) {
            super.setContext(context);
            mActivity = context;
            setupWindowEnvironment(context, backgroundColor);
            initialWindowStatusBar(context);
            mDeviceManager = new DeviceManager(context);
            mDeviceManager.updateActivity(context);
        } else {
            // Passing null only tears down; nothing is rebuilt until a non-null activity arrives.
            clear();
        }
    }

    /**
     * 彻底清理WindowManager的类
     *
     */
    private void clear() {
        // The environment is detached only when its parent is a ViewGroup, but the field is nulled
        // regardless so the next setActivity builds a fresh environment.
        if (mWinEnvironment != null && mWinEnvironment.getParent() instanceof ViewGroup) {
            if (mWinEnvironment.getCurrentWindowStack() != null) {
                // Pops the current stack to its root without animation before removal.
                mWinEnvironment.getCurrentWindowStack().popToRootWindow(false);
            }
            ((ViewGroup) mWinEnvironment.getParent()).removeView(mWinEnvironment);
        }
        mWinEnvironment = null;
        if (mDeviceManager != null) {
            // Tells the shared DeviceManager there is no activity, while keeping the instance
            // until setActivity replaces it.
            mDeviceManager.updateActivity(null);
        }
        mActivity = null;
    }

    /**
     * 初始化整个AC
     *
     */
    private void setupWindowEnvironment(Context context, int backgroundColor) {
        if (null == mWinEnvironment) {
            mWinEnvironment = new ACWindowEnvironment(context, backgroundColor);
            // Focusable in touch mode lets the environment take key focus (for example the back
            // key) once the user touches the screen.
            mWinEnvironment.setFocusableInTouchMode(true);

            //如果是9.0及以上，需要手动获取焦点
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mWinEnvironment.setFocusable(true);
                mWinEnvironment.requestFocus();
            }
        }
        ((Activity) context).setContentView(mWinEnvironment);

        // One monitor per manager is enough, as it reads the current activity when it runs.
        if (mGlobalMonitorAdded) {
            return;
        }
        // Set before registering so the monitor is never added twice.
        mGlobalMonitorAdded = true;
        //注册要监听的项
        DefaultWindow.addGlobalMonitor(new DefaultWindow.IGlobalWindowMonitor() {
            @Override
            public void onWindowCreate(DefaultWindow window) {

            }

            @Override
            public void onShown(DefaultWindow window) {

            }

            @Override
            public void onHidden(DefaultWindow window) {

            }

            @Override
            public void onLayout(boolean changed, int left, int top, int right, int bottom) {

            }

            @Override
            public void onDetach(DefaultWindow window) {
                // Only onDetach does anything: it schedules the delayed root-finish check.
                checkRootWindowFinish();
            }
        });
    }

    @Override
    public void addStatusBarPaddingIfUsingTransparentStatusBar() {
        //此方法已经不支持，此处空实现
    }

    @Override
    public boolean isReachMaxWindowStackCount() {
        // Adds no logic; the base class decides the limit.
        return super.isReachMaxWindowStackCount();
    }

    @Override
    public boolean isWinInStack(AbstractWindow window) {
        // Without an environment no window can be in a stack, so false is returned.
        if (mWinEnvironment != null) {
            return mWinEnvironment.isWinInStack(window);
        }
        return false;
    }

    /**
     * Matches by identity against the stack's child views, not its window records; null stack or
     * window gives false.
     */
    private boolean isWindowInStack(ACWindowStack stack, AbstractWindow window) {
        if (stack == null || window == null) {
            return false;
        }
        // 遍历栈内所有的窗口
        int size = stack.getChildCount();
        for (int i = 0; i < size; i++) {
            if (stack.getChildAt(i) == window) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pushWindow(AbstractWindow window, boolean animated) {
        // Does nothing when there is no current stack, so pushing before createWindowStack has no
        // effect.
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            // Pulls the window out of any stack it is already in, so one window instance never
            // sits in two places at once.
            boolean removeSuccess = handlePushWindow(mWinEnvironment.getCurrentWindowStack(), window);
            // A push means the stack will not be down to a lone root, so any finish check
            // scheduled by an earlier detach is cancelled before it can close the activity.
            YYTaskExecutor.removeRunnableFromMainThread(mCheckFinishTask);
            mWinEnvironment.getCurrentWindowStack().pushWindow(
                    window,
                    animated,
                    true,
                    !removeSuccess,
                    true
            );
            // Applies the pushed window's status bar and orientation right away, because it is now
            // the top.
            checkStatusBarAndOrientation(window);
        }
    }

    /**
     * 在windowUp的下面插入一个windowToInsert
     */
    @Override
    public void insertWindowAfter(AbstractWindow windowToInsert, AbstractWindow windowUp) {
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            // Detaches the window from wherever it lives before insertion, as in pushWindow, so
            // the stack never holds a duplicate.
            handlePushWindow(mWinEnvironment.getCurrentWindowStack(), windowToInsert);
            mWinEnvironment.getCurrentWindowStack().insertWindowAfter(windowToInsert, windowUp);
        }
    }


    @Override
    public void pushWindow(
            AbstractWindow window,
            boolean animated,
            boolean isBackWindowVisible
    ) {
        // Same flow as the two-argument push, plus isBackWindowVisible as a final flag for the
        // stack.
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            boolean removeSuccess = handlePushWindow(mWinEnvironment.getCurrentWindowStack(), window);
            YYTaskExecutor.removeRunnableFromMainThread(mCheckFinishTask);
            mWinEnvironment.getCurrentWindowStack().pushWindow(
                    window,
                    animated,
                    true,
                    !removeSuccess,
                    true,
                    isBackWindowVisible
            );
            checkStatusBarAndOrientation(window);
        }
    }

    /**
     * 若窗口已在某个栈中则将其移除，返回是否移除成功
     *
     */
    private boolean handlePushWindow(ACWindowStack windowStack, AbstractWindow window) {
        // Returns true only when the window was found and removed. A null window or one with no
        // parent returns false at once, and so does a window that has a parent but sits in no
        // stack.
        if (window != null) {
            if (window.getParent() == null) {
                return false;
            }
            // 当前的栈内，如果存在,则移除只保留新来的
            if (isWindowInStack(windowStack, window)) {
                // Both the child view and the stack's own record are removed; removing only one
                // would leave the stack's window list and its view tree out of step.
                windowStack.removeView(window);
                windowStack.removeStackView(window);
                return true;
            } else {
                // Falls back to scanning every other stack, so pushing a window that lives in
                // another stack moves it here instead of duplicating it.
                int stackSize = mWinEnvironment.getWindowStackCount();
                // 遍历所有的栈
                for (int stackIndex = 0; stackIndex < stackSize; stackIndex++) {
                    ACWindowStack stack = mWinEnvironment.getWindowStackAt(stackIndex);
                    // 跳过当前栈，因为已经检查过了
                    if (stack == windowStack) {
                        continue;
                    }
                    int size = stack.getChildCount();
                    for (int i = 0; i < size; i++) {
                        if (window == stack.getChildAt(i)) {
                            stack.removeView(window);
                            stack.removeStackView(window);
                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void pushWindow(int windowStackIndex, AbstractWindow window, boolean animated) {
        // Targets the given stack index rather than the current one; an index with no stack makes
        // the call a no-op.
        ACWindowStack stack = mWinEnvironment.getWindowStackAt(windowStackIndex);
        if (stack != null) {
            boolean removeSuccess = handlePushWindow(stack, window);
            YYTaskExecutor.removeRunnableFromMainThread(mCheckFinishTask);
            stack.pushWindow(window, animated, true, !removeSuccess, true);
            checkStatusBarAndOrientation(window);
        }
    }

    @Override
    public void pushSingleTopWindow(AbstractWindow window, boolean animated) {
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            // Cancels the pending finish check like the other pushes; duplicate handling is left
            // to the stack's own pushSingleTopWindow.
            YYTaskExecutor.removeRunnableFromMainThread(mCheckFinishTask);
            mWinEnvironment.getCurrentWindowStack().pushSingleTopWindow(window,
                    animated);
            // Checks whatever window is on top after the call, since a single-top push may keep an
            // existing window rather than show the argument.
            checkStatusBarAndOrientation(getCurrentWindow());
        }
    }

    @Override
    public void popWindow(boolean animated) {
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            mWinEnvironment.getCurrentWindowStack().popWindow(animated);
            // Applies the settings of the window uncovered by the pop, not of the popped one.
            checkStatusBarAndOrientation(getCurrentWindow());
        }
    }

    @Override
    public boolean popToWindow(AbstractWindow w, boolean animated) {
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            // The result comes straight from the stack; status bar and orientation are refreshed
            // whether or not the pop succeeded.
            boolean result = mWinEnvironment.getCurrentWindowStack().popToWindow(w, animated);
            checkStatusBarAndOrientation(getCurrentWindow());
            return result;
        }
        return false;
    }

    /**
     * 要删除的窗口在栈顶时pop，否则直接从当前栈中移除
     *
     */
    @Override
    public void popWindow(boolean animated, AbstractWindow window) {
        // A null window skips removal, but the status bar and orientation of the current top are
        // still re-applied below.
        if (window != null) {
            if (window == getCurrentWindow()) {
                popWindow(animated);
            } else {
                // A window below the top is taken out of the current stack only, with no pop
                // animation.
                this.removeWindow(window, true);
            }
        }
        checkStatusBarAndOrientation(getCurrentWindow());
    }

    @Override
    public boolean removeWindow(AbstractWindow delWindow, boolean onlyCurStack) {
        if (onlyCurStack) {
            boolean result = false;
            ACWindowStack stack = mWinEnvironment.getCurrentWindowStack();
            if (stack != null) {
                // The view is removed and the window is sent state code 13 even if the stack does
                // not record it; the returned result reflects only removeStackView.
                stack.removeView(delWindow);
                if (delWindow != null) {
                    delWindow.onWindowStateChange((byte) 13);
                }
                result = stack.removeStackView(delWindow);
            }
            if (result) {
                // Refreshes status bar and orientation only when something was actually removed.
                checkStatusBarAndOrientation(getCurrentWindow());
            }
            return result;
        } else {
            // 删除所有栈里面的该窗口
            boolean exist = false;
            ACWindowStack stack = null;
            // Visits every stack and ORs the results, so true means at least one stack held the
            // window; this path sends no state-change notice.
            for (int i = 0; i < mWinEnvironment.getWindowStackCount(); i++) {
                stack = mWinEnvironment.getWindowStackAt(i);
                if (stack != null) {
                    stack.removeView(delWindow);
                    exist |= stack.removeStackView(delWindow);
                }
            }
            if (exist) {
                checkStatusBarAndOrientation(getCurrentWindow());
            }
            return exist;
        }
    }

    @Override
    public void popToRootWindow(boolean animated) {
        if (mWinEnvironment.getCurrentWindowStack() != null) {
            mWinEnvironment.getCurrentWindowStack().popToRootWindow(
                    animated);
            checkStatusBarAndOrientation(getCurrentWindow());
        }
    }

    @Override
    public void popToRootWindow(int index, boolean animated) {
        // Pops the indexed stack but then applies the current stack's top window, which differs
        // when index is not the current stack.
        if (mWinEnvironment.getWindowStackAt(index) != null) {
            mWinEnvironment.getWindowStackAt(index).popToRootWindow(
                    animated);
            checkStatusBarAndOrientation(getCurrentWindow());
        }
    }

    @Override
    public boolean replaceRootWindow(AbstractWindow rootWindow) {
        // Assumes a current stack exists and always reports success.
        mWinEnvironment.getCurrentWindowStack().replaceRootWindow(rootWindow);
        return true;
    }

    @Override
    public AbstractWindow getCurrentWindow() {
        // Null-safe at both levels, so it may be called before setActivity or after clear.
        if (mWinEnvironment == null) {
            return null;
        }

        if (mWinEnvironment.getCurrentWindowStack() == null) {
            return null;
        }
        return mWinEnvironment.getCurrentWindowStack().getStackTopWindow();
    }

    private AbstractWindow getWindowBehindFromStack(ACWindowStack stack,
                                                    AbstractWindow currentWindow) {
        // Scans from the top down and stops before index 0, so the bottom window has no window
        // behind it. Example: windows [A, B, C]; current C gives B, current A gives null.
        int stackSize = stack.getWindowCount();
        for (int i = stackSize - 1; i > 0; i--) {
            if (stack.getWindow(i) == currentWindow) {
                return stack.getWindow(i - 1);
            }
        }
        return null;
    }

    private AbstractWindow getWindowAfterFromStack(ACWindowStack stack,
                                                   AbstractWindow currentWindow) {
        int stackSize = stack.getWindowCount();
        // Returns the window one above the match; the top window, or one not in the stack, gives
        // null. Example: [A, B, C]; current A gives B, current C gives null.
        for (int i = stackSize - 1; i >= 0; i--) {
            if (stack.getWindow(i) == currentWindow) {
                if (i == stackSize - 1) {
                    return null;
                } else {
                    return stack.getWindow(i + 1);
                }
            }
        }
        return null;
    }

    @Override
    public AbstractWindow getWindowTop(int index, AbstractWindow currentWindow) {
        ACWindowStack stack = getWindowStack(index);
        int stackSize = stack.getWindowCount();
        // Scans from the bottom and stops below the top index, so only non-top windows can match
        // and the top window yields null.
        for (int i = 0; i < stackSize - 1; i++) {
            if (stack.getWindow(i) == currentWindow) {
                return stack.getWindow(i + 1);
            }
        }
        return null;
    }

    @Override
    public AbstractWindow getWindowBehind(AbstractWindow currentWindow) {
        // Uses the current stack only; the indexed overload below serves other stacks.
        if (mWinEnvironment.getCurrentWindowStack() == null) {
            return null;
        }
        return getWindowBehindFromStack(
                mWinEnvironment.getCurrentWindowStack(),
                currentWindow);
    }

    /**
     * 获取当前栈中currentWindow上面的一个窗口
     */
    @Override
    public AbstractWindow getWindowAfter(AbstractWindow currentWindow) {
        if (mWinEnvironment.getCurrentWindowStack() == null) {
            return null;
        }
        return getWindowAfterFromStack(
                mWinEnvironment.getCurrentWindowStack(),
                currentWindow);
    }

    @Override
    public AbstractWindow getWindowBehind(int index, AbstractWindow currentWindow) {
        // An index with no stack returns null instead of failing.
        ACWindowStack stack = getWindowStack(index);
        if (stack == null) {
            return null;
        }
        return getWindowBehindFromStack(stack, currentWindow);
    }

    @Override
    public AbstractWindow getCurrentRootWindow() {
        if (mWinEnvironment.getCurrentWindowStack() == null) {
            return null;
        }
        return mWinEnvironment.getCurrentWindowStack().getRootWindow();
    }

    @Override
    public int getRootWindowIndex(AbstractWindow rootWindow) {
        // Compares each stack's root by identity and returns the first matching index, or -1 when
        // none matches.
        int stackCount = getWindowStackCount();
        AbstractWindow tempRootWin = null;
        for (int i = 0; i < stackCount; i++) {
            tempRootWin = getRootWindowAt(i);
            if (tempRootWin == rootWindow) {
                return i;
            }
        }
        return -1;
    }

    public ACWindowStack getWindowStack(int index) {
        return mWinEnvironment.getWindowStackAt(index);
    }

    @Override
    public int getWindowStackCount() {
        return mWinEnvironment.getWindowStackCount();
    }

    @Override
    public int getCurrentWindowStatckIndex() {
        return mWinEnvironment.getCurrentWindowStatckIndex();
    }

    @Override
    public boolean createWindowStack(AbstractWindow rootWindow) {
        return createWindowStack(rootWindow, -1);
    }

    @Override
    public boolean createWindowStack(AbstractWindow rootWindow, int index) {
        // When there is no current stack the true flag is passed, the same value
        // createAndSwitchToWindowStack uses; otherwise false is passed for an existing current
        // stack.
        if (null == mWinEnvironment.getCurrentWindowStack()) {
            mWinEnvironment.createWindowStack(
                    new ACWindowStack(mContext, rootWindow),
                    index,
                    true);
        } else {
            mWinEnvironment.createWindowStack(
                    new ACWindowStack(mContext, rootWindow),
                    index,
                    false);
        }
        return true;
    }

    @Override
    public boolean createAndSwitchToWindowStack(AbstractWindow rootWindow, int index) {
        // Always passes true, unlike createWindowStack which does so only when no current stack
        // exists.
        mWinEnvironment.createWindowStack(
                new ACWindowStack(mContext, rootWindow),
                index,
                true);
        return true;
    }

    @Override
    public void switchToWindowStack(int index) {
        mWinEnvironment.switchWindowStack(index);
    }

    @Override
    public boolean destroyWindowStack(int index) {
        return mWinEnvironment.destroyWindowStack(index);
    }

    /**
     * 设置WindowLayer在需要渲染的时候是否拦截
     */
    @Override
    public void setBlockWindowLayerDispatchDraw(boolean block) {
        mWinEnvironment.setBlockWindowLayerDispatchDraw(block);
    }

    /**
     * 设置背景墙是否显示
     */
    @Override
    public void setBlockWallpaperDisplay(boolean block) {
        mWinEnvironment.setBlockWallpaperDisplay(block);
    }

    @Override
    public void setOnWindowTouchInterceptor(OnTouchEventInterceptor interceptor) {
        // Installs the interceptor on the environment and also keeps a local copy, which
        // dispatchTouchEvent consults.
        mWinEnvironment.setOnTouchEventInterceptor(interceptor);
        setOnTouchEventInterceptor(interceptor);
    }

    @Override
    public AbstractWindow getRootWindowAt(int index) {
        // A missing stack at index gives null rather than failing; getTopWindowAt below follows
        // the same rule.
        if (mWinEnvironment.getWindowStackAt(index) == null) {
            return null;
        }
        return mWinEnvironment.getWindowStackAt(index).getRootWindow();
    }

    @Override
    public AbstractWindow getTopWindowAt(int index) {
        if (mWinEnvironment.getWindowStackAt(index) == null) {
            return null;
        }
        return mWinEnvironment.getWindowStackAt(index).getStackTopWindow();
    }

    @Override
    public void invalidateBackgroundLayerContent() {
        // Tolerates a missing environment, unlike the other wallpaper methods here.
        if (mWinEnvironment != null) {
            mWinEnvironment.invalidateWallpaper();
        }
    }

    @Override
    public void addBackgroundLayerContent(View v) {
        mWinEnvironment.attachWallpaper(v);
    }

    @Override
    public void removeBackgroundLayerContent(View v) {
        mWinEnvironment.detachWallpaper();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        int action = event.getAction();

        // The interceptor is asked on every event until it says yes; from then on it is not asked
        // again until the gesture ends.
        if (!mTouchEventIntercepted && onInterceptTouchEvent(event)) {
            mTouchEventIntercepted = true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // A new DOWN discards the previous gesture's target.
            if (mTargetView != null) {
                mTargetView = null;
            }
            if (!mTouchEventIntercepted && mWinEnvironment.getCurrentWindowStack() != null) {
                if (mWinEnvironment.getCurrentWindowStack().isWindowAnimating()) {
                    // While the stack animates, the DOWN is consumed with no target, so the rest
                    // of that gesture goes nowhere unless the interceptor takes it.
                    return true;
                }

                AbstractWindow topWindow = mWinEnvironment.getCurrentWindowStack().getStackTopWindow();
                if (topWindow != null) {
                    Rect hitRect = new Rect();
                    int realX = (int) event.getX();
                    int realY = (int) event.getY();

                    topWindow.getHitRect(hitRect);
                    // Only a hit inside the top window makes it the target. Example: top window
                    // hit rect (0,0,1080,1920) and DOWN at (100,200) selects it, and the following
                    // MOVEs go to it.
                    if (hitRect.contains(realX, realY)) {
                        mTargetView = topWindow;
                    }
                }
            }
        }

        if (mTouchEventIntercepted) {
            if (mTargetView != null) {
                // When interception starts mid-gesture, the target gets one ACTION_CANCEL, then
                // the original action is restored so the interceptor sees the real event.
                event.setAction(MotionEvent.ACTION_CANCEL);
                mTargetView.dispatchTouchEvent(event);
                mTargetView = null;
                event.setAction(action);
            }
            // While intercepted, the result is the interceptor's onTouchEvent answer.
            result = onTouchEvent(event);
        } else {
            if (mTargetView != null) {
                result = mTargetView.dispatchTouchEvent(event);
            } else {
                // No target means the event is reported as unhandled.
                result = false;
            }
        }

        // Both fields are reset after the event is handled, so an interception that begins on UP
        // still cancels the target first.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            mTargetView = null;
            mTouchEventIntercepted = false;
        }
        return result;
    }

    private boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no interceptor installed nothing is intercepted; onTouchEvent below likewise
        // returns false.
        if (mOnTouchEventInterceptor != null && mOnTouchEventInterceptor.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    private boolean onTouchEvent(MotionEvent event) {
        if (mOnTouchEventInterceptor != null && mOnTouchEventInterceptor.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public void hideWallpaper() {
        mWinEnvironment.hideWallpaper();
    }

    @Override
    public void showWallpaper() {
        mWinEnvironment.showWallpaper();
    }

    @Override
    public void addExtLayerContent(View v) {
        mWinEnvironment.addExtLayerContent(v);
    }

    @Override
    public void removeExtLayerContent(View v) {
        // Skipped when no activity or environment is present, so removal after clear does not
        // fail.
        if (isWindowValid()) {
            mWinEnvironment.removeExtLayerContent(v);
        }
    }

    @Override
    public void blockAllRequestLayoutTemporary() {
        mWinEnvironment.blockRequestLayoutTemporary();
    }

    /**
     * 显示窗口层
     */
    @Override
    public void showWindowLayer() {
        mWinEnvironment.showWindowLayer();
    }

    /**
     * 隐藏窗口层
     */
    @Override
    public void hideWindowLayer() {
        mWinEnvironment.hideWindowLayer();
    }

    @Override
    public void disableWindowAnimation(AbstractWindow absWin) {

    }

    @Override
    public boolean isHardwareAccelerated() {
        // Always reports true for this manager.
        return true;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {

    }

    @Override
    public AbstractWindow getCurStackTopWindow() {
        // Assumes a current stack exists; getCurrentWindow is the null-safe variant.
        return mWinEnvironment.getCurrentWindowStack()
                .getStackTopWindow();
    }

    private void setOnTouchEventInterceptor(OnTouchEventInterceptor interceptor) {
        mOnTouchEventInterceptor = interceptor;
    }

    @Override
    public void forceHandleTransparentStatusBarBgColor(AbstractWindow aWindow) {
        mForceHandleTransparentStatusBarBgColorAbsWindow = aWindow;
    }

    @Override
    public void clearHandleTransparentStatusBarBgColor() {
        forceHandleTransparentStatusBarBgColor(null);
    }

    private void initialWindowStatusBar(Activity activity) {
        // The status bar is made transparent only when SystemUtils approves it for this activity.
        if (SystemUtils.checkTransparentStatusBar(activity)) {
            SystemUtils.configTransparentStatusBar(activity.getWindow());
        }
        SystemUtils.checkChangeStatusBarColorEnable();
    }

    @Override
    public void notifyCurrentWindowForegroundChanged() {
        // Runs 200 ms later on the main thread and reads the current window at that time, so it
        // refreshes whichever window is on top then, not when the call was made.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                AbstractWindow window = getCurrentWindow();
                if (window != null) {
                    window.invalidateWindowStatusBar();
                }
            }
        }, 200L);
    }

    @Override
    public boolean isWindowValid() {
        // Both must be present; clear nulls both, so the manager is invalid between activities.
        return mActivity != null && mWinEnvironment != null;
    }

    /**
     * Created on the first detach and reused, so the push methods and checkRootWindowFinish can
     * cancel the same instance.
     */
    private Runnable mCheckFinishTask = null;

    /**
     * 延迟检查Finish
     * 窗口detach的时候，布局变化，所以需要check一下
     */
    private void checkRootWindowFinish() {
        if (mCheckFinishTask == null) {
            mCheckFinishTask = this::checkFinishDelay;
        } else {
            // Removing before reposting restarts the 50 ms delay instead of queuing a second run.
            YYTaskExecutor.removeRunnableFromMainThread(mCheckFinishTask);
        }
        YYTaskExecutor.postToMainThread(mCheckFinishTask, 50L);
    }

    /**
     * delay执行完成的动作
     */
    private void checkFinishDelay() {
        // Nothing to do when the activity is gone or already finishing.
        if (mActivity == null
                || mActivity.isFinishing()) {
            return;
        }

        ACWindowStack stack = null;
        // Finishes only when there is exactly one stack holding exactly one window and that window
        // reports isRootWindowNeedFinish; two stacks, or a root with one window above it, keep the
        // activity alive.
        if (mWinEnvironment != null && mWinEnvironment.getWindowStackCount() == 1) {
            stack = mWinEnvironment.getCurrentWindowStack();
            if (stack != null && stack.getWindowCount() == 1) {
                AbstractWindow cur = getCurrentWindow();
                if (cur != null && cur.isRootWindowNeedFinish()) {
                    mActivity.finish();
                }
            }
        }
    }

    private boolean isNeedFinishRootWindow() {
        ACWindowStack stack = null;
        // Applies the same one-stack, one-window test as checkFinishDelay but only reports the
        // answer.
        if (mWinEnvironment != null && mWinEnvironment.getWindowStackCount() == 1) {
            stack = mWinEnvironment.getCurrentWindowStack();
            if (stack != null && stack.getWindowCount() == 1) {
                AbstractWindow cur = getCurrentWindow();
                return cur != null && cur.isRootWindowNeedFinish();
            }
        }
        return false;
    }

    /**
     * 检查状态栏和屏幕方向
     */
    private void checkStatusBarAndOrientation(AbstractWindow window) {
        // Status bar first, then orientation, both for the given window; each helper returns early
        // without an activity or device manager.
        adjustStatusBar(mActivity, mDeviceManager, window);
        adjustOrientation(mActivity, mDeviceManager, window);
    }

    public static void adjustStatusBar(Activity activity, DeviceManager deviceManager, AbstractWindow curWindow) {
        // Public and static so the same no-op-before-setup rule applies to any caller.
        if (activity == null || deviceManager == null) {
            return;
        }

        if (curWindow != null) {
            // The window applies its own status-bar settings through the device manager.
            curWindow.adjustStatusBar(activity, deviceManager);
        }
    }

    private static void adjustOrientation(Activity activity, DeviceManager deviceManager, AbstractWindow curWindow) {
        if (activity == null || deviceManager == null) {
            return;
        }

        if (curWindow != null
                && curWindow.getScreenOrientationType() != ScreenUtils.getTransformScreenOrientation(activity)) {
            ScreenUtils.lockScreen(activity, curWindow.getScreenOrientationType(), true);
        }
    }
}
