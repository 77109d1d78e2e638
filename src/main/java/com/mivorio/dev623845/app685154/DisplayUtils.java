/*
 * Screen-size helpers for choosing a grid's column count: a resource flag that turns multiple
 * columns on, and the display's shorter side.
 */
package com.mivorio.dev623845.app685154;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean isMultiColumnEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.multi_column_enabled);
    }

    /**
     * The display's shorter side in pixels, the width that a column count is chosen for.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The minimum gives the same answer in either orientation: 1080x1920 and 1920x1080 both
        // give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
