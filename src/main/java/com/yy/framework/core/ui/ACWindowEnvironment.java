/*
 * Hosts a window manager's views in three FrameLayouts and tracks which child of the window layer
 * is the current stack: that stack is VISIBLE and every other stack is GONE. Stacks are addressed
 * by their child index in the window layer, so adding or destroying one shifts the indices of the
 * stacks above it, while the current stack stays the same object. Touches go to the stacks unless
 * an installed interceptor claims them. Layout requests and the drawing of a layer's children can
 * be held back for a while.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * An ACWindowManager's content view. Three layers, bottom to top: the wallpaper, the window stacks
 * (only the current one is visible) and the ext layer.
 */
public class ACWindowEnvironment extends FrameLayout {

    private final Layer mWallpaperLayer;
    private final Layer mWindowLayer;
    private final FrameLayout mExtLayer;
    /**
     * The visible stack. It is null before the first switch, and after the last stack is
     * destroyed.
     */
    private ACWindowStack mCurrentWindowStack;
    private OnTouchEventInterceptor mOnTouchEventInterceptor;
    /**
     * True from blockRequestLayoutTemporary until the runnable it posts runs on the main thread.
     */
    private boolean mBlockRequestLayout;

    public ACWindowEnvironment(Context context, int backgroundColor) {
        super(context);
        setBackgroundColor(backgroundColor);
        mWallpaperLayer = new Layer(context);
        mWindowLayer = new Layer(context);
        mExtLayer = new FrameLayout(context);
        // The order of the addView calls sets the z-order. A later layer draws over the earlier
        // ones and is offered touches first.
        addView(mWallpaperLayer);
        addView(mWindowLayer);
        addView(mExtLayer);
    }

    /**
     * Adds stack at index (-1, or past the end: last) and makes it current when switchTo.
     */
    public void createWindowStack(ACWindowStack stack, int index, boolean switchTo) {
        // Any out-of-range index means append. For example, with 3 stacks an index of 7 or -1
        // becomes 3.
        if (index < 0 || index > getWindowStackCount()) {
            index = getWindowStackCount();
        }
        // The stack is hidden before it is attached, so a stack that is not made current never
        // shows. switchWindowStack is what turns it VISIBLE.
        stack.setVisibility(GONE);
        mWindowLayer.addView(stack, index);
        if (switchTo) {
            switchWindowStack(index);
        }
    }

    public void switchWindowStack(int index) {
        ACWindowStack stack = getWindowStackAt(index);
        // getChildAt returns null for an index out of range, so a bad index leaves the current
        // stack as it is.
        if (stack == null) {
            return;
        }
        // The old stack is hidden before the new one is shown, so at most one stack is VISIBLE.
        if (mCurrentWindowStack != null) {
            mCurrentWindowStack.setVisibility(GONE);
        }
        mCurrentWindowStack = stack;
        stack.setVisibility(VISIBLE);
    }

    /**
     * When the current stack goes, the one before it, or the new first, becomes current.
     */
    public boolean destroyWindowStack(int index) {
        ACWindowStack stack = getWindowStackAt(index);
        if (stack == null) {
            return false;
        }
        mWindowLayer.removeView(stack);
        // Only destroying the current stack moves the current mark. For example, with stacks 0 to
        // 3 and stack 2 current, destroying 2 makes 1 current. Destroying stack 0 makes the new
        // first stack current. When no stack is left, getWindowStackAt(0) is null and the current
        // stack stays null.
        if (stack == mCurrentWindowStack) {
            mCurrentWindowStack = null;
            switchWindowStack(Math.max(index - 1, 0));
        }
        return true;
    }

    public ACWindowStack getCurrentWindowStack() {
        return mCurrentWindowStack;
    }

    public ACWindowStack getWindowStackAt(int index) {
        return (ACWindowStack) mWindowLayer.getChildAt(index);
    }

    public int getWindowStackCount() {
        return mWindowLayer.getChildCount();
    }

    /**
     * Gives -1 when there is no current stack, because indexOf finds no child equal to null.
     */
    public int getCurrentWindowStatckIndex() {
        return mWindowLayer.indexOfChild(mCurrentWindowStack);
    }

    public boolean isWinInStack(AbstractWindow window) {
        // Compares by identity, across every window of every stack.
        for (int i = 0; i < getWindowStackCount(); i++) {
            ACWindowStack stack = getWindowStackAt(i);
            for (int j = 0; j < stack.getWindowCount(); j++) {
                if (stack.getWindow(j) == window) {
                    return true;
                }
            }
        }
        return false;
    }

    public void attachWallpaper(View wallpaper) {
        // The old wallpaper is cleared first, so the layer holds one wallpaper at a time.
        mWallpaperLayer.removeAllViews();
        mWallpaperLayer.addView(wallpaper);
    }

    public void detachWallpaper() {
        mWallpaperLayer.removeAllViews();
    }

    public void hideWallpaper() {
        mWallpaperLayer.setVisibility(GONE);
    }

    public void showWallpaper() {
        mWallpaperLayer.setVisibility(VISIBLE);
    }

    public void invalidateWallpaper() {
        mWallpaperLayer.invalidate();
    }

    /**
     * While blocked, the wallpaper stays attached and laid out but its children are not drawn.
     */
    public void setBlockWallpaperDisplay(boolean block) {
        mWallpaperLayer.setBlockDispatchDraw(block);
    }

    public void showWindowLayer() {
        mWindowLayer.setVisibility(VISIBLE);
    }

    public void hideWindowLayer() {
        mWindowLayer.setVisibility(GONE);
    }

    public void setBlockWindowLayerDispatchDraw(boolean block) {
        mWindowLayer.setBlockDispatchDraw(block);
    }

    public void addExtLayerContent(View v) {
        mExtLayer.addView(v);
    }

    public void removeExtLayerContent(View v) {
        mExtLayer.removeView(v);
    }

    public void setOnTouchEventInterceptor(OnTouchEventInterceptor interceptor) {
        mOnTouchEventInterceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no interceptor this returns false and touches go down to the windows. Once the
        // interceptor returns true, the rest of the gesture comes to onTouchEvent below.
        return mOnTouchEventInterceptor != null && mOnTouchEventInterceptor.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no interceptor the touch is not consumed here.
        return mOnTouchEventInterceptor != null && mOnTouchEventInterceptor.onTouchEvent(event);
    }

    /**
     * requestLayout() does nothing until the main thread's next turn, which then asks for one.
     */
    public void blockRequestLayoutTemporary() {
        mBlockRequestLayout = true;
        // A delay of 0 runs the runnable on a later turn of the main looper, after the current
        // work finishes. Any layout asked for in the meantime is then replaced by this one
        // request.
        YYTaskExecutor.postToMainThread(() -> {
            mBlockRequestLayout = false;
            requestLayout();
        }, 0L);
    }

    @Override
    public void requestLayout() {
        // While the flag is set, the request stops here and the parent is not asked for a layout.
        if (!mBlockRequestLayout) {
            super.requestLayout();
        }
    }

    /**
     * A layer that skips drawing its children while blocked.
     */
    private static class Layer extends FrameLayout {

        private boolean mBlockDispatchDraw;

        Layer(Context context) {
            super(context);
        }

        void setBlockDispatchDraw(boolean block) {
            mBlockDispatchDraw = block;
            // invalidate() lets a new block state show on the next frame, even when nothing else
            // changed.
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Only the children are skipped. The layer's own background is still drawn by
            // View.draw.
            if (!mBlockDispatchDraw) {
                super.dispatchDraw(canvas);
            }
        }
    }
}
