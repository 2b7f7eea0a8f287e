/*
 * Shows a short toast beside a view, choosing a screen corner by which quarter of the display
 * holds the view's top-left point and offsetting from that corner toward the view's horizontal
 * center.
 */
package com.drarevio.emotar.util;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public final class ToastNotice {
    private ToastNotice() {
        // Never invoked, only wraps static constants and methods.
    }

    public static void toastAsideView(WindowManager windowManager, View widget, String message) {
        Point p = new Point();
        windowManager.getDefaultDisplay().getSize(p);
        int screenWidth = p.x;
        int screenHeight = p.y;

        int[] location = new int[2];
        widget.getLocationOnScreen(location);

        int widgetWidth = widget.getWidth();
        int widgetHeight = widget.getHeight();

        Toast toast = Toast.makeText(widget.getContext(), message, Toast.LENGTH_SHORT);
        // The four tests cover every point, and ties on a midline go to the earlier branch.
        // Example: on a 1080×1920 screen, a 200×80 view at (800, 100) is right top, giving an x
        // offset of 1080 - 900 = 180 from the right edge and a y offset of 180, just below the
        // view. The bottom branches measure y from the bottom edge, so screenHeight - location[1]
        // puts the toast above the view's top edge.
        if (location[0] >= screenWidth / 2 && location[1] <= screenHeight / 2) {
            // at right top
            toast.setGravity(Gravity.TOP | Gravity.END,
                    screenWidth - (location[0] + widgetWidth / 2),
                    location[1] + widgetHeight);
        } else if (location[0] < screenWidth / 2 && location[1] < screenHeight / 2) {
            // at left top
            toast.setGravity(Gravity.TOP | Gravity.START,
                    location[0] + widgetWidth / 2,
                    location[1] + widgetHeight);
        } else if (location[0] <= screenWidth / 2 && location[1] >= screenHeight / 2) {
            // at left bottom
            toast.setGravity(Gravity.BOTTOM | Gravity.START,
                    location[0] + widgetWidth / 2,
                    screenHeight - location[1]);
        } else if (location[0] > screenWidth / 2 && location[1] > screenHeight / 2) {
            // at right bottom
            toast.setGravity(Gravity.BOTTOM | Gravity.END,
                    screenWidth - (location[0] + widgetWidth / 2),
                    screenHeight - location[1]);
        }
        toast.show();
    }
}
