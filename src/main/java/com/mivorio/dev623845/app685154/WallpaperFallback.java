/*
 * Static check and launch for the system wallpaper picker intent.
 */
package com.mivorio.dev623845.app685154;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no app takes the photo to set it.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    public static boolean isAvailable() {
        // The result is non-null only when some installed activity handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static boolean isSupported() {
        return isAvailable();
    }

    public static void apply(Activity activity) {
        // Check isAvailable first: with no handler, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
