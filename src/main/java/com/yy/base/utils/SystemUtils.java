package com.yy.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemUtils {

    /**
     * True where the platform draws a transparent status bar.
     */
    public static boolean checkTransparentStatusBar(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Lays the content out under the status bar and makes the bar transparent.
     */
    public static void configTransparentStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * True where the status bar's icon colour can change.
     */
    public static boolean checkChangeStatusBarColorEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
