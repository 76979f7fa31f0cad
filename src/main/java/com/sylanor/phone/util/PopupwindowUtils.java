/*
 * Measures the content view unconstrained, then compares the space below the anchor with the
 * popup's height to place it below or above. The popup's right edge is aligned with the anchor's.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.view.View;

/**
 * Places a popup next to its anchor: below it, or above it when there is not room enough below;
 * right-aligned with the anchor.
 */
public class PopupwindowUtils {

    /** Screen x and y for showAtLocation with Gravity.START | Gravity.TOP. */
    public static int[] calculatePopWindowPos(Activity activity, View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // UNSPECIFIED lets the content report its natural size, which the placement needs before
        // the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // Example: on a screen 1920 high, an anchor at y 1700 that is 100 high leaves 120 below
        // it, so a 300-high popup goes above, at y 1400.
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        int[] pos = new int[2];
        // The right edge follows the anchor's, capped at the screen: anchor x 800, width 200,
        // screen 1080 and popup 400 give x 600. The outer max keeps a wide popup from starting
        // left of 0.
        pos[0] = Math.max(0, Math.min(anchorLoc[0] + anchorView.getWidth(), screenWidth) - windowWidth);
        pos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return pos;
    }
}
