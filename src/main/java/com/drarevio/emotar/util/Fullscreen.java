/*
 * Puts a window into sticky immersive full screen.
 */
package com.drarevio.emotar.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class Fullscreen {

    /**
     * Hide status, nav bars
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void hideUiBarWithImmersiveSticky(View decorView) {
        // Does nothing for a null view or below KitKat. The flags hide the status and navigation
        // bars, lay content out behind them, and keep them hidden after a swipe briefly shows
        // them.
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private Fullscreen() {
    }
}
