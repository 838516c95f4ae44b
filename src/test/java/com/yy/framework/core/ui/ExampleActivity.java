package com.yy.framework.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The Activity a caller writes: one ACWindowManager hosts its windows and gets its touches.
 */
public class ExampleActivity extends Activity {

    final ACWindowManager mWindowManager = new ACWindowManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowManager.setActivity(this);
        mWindowManager.createWindowStack(new DefaultWindow(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mWindowManager.dispatchTouchEvent(ev);
    }
}
