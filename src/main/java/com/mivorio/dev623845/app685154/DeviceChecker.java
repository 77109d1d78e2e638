/*
 * Device queries and intents built on the app's context: whether setting a wallpaper is barred,
 * and a chooser for sharing the app's store page.
 */
package com.mivorio.dev623845.app685154;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceChecker {

    private DeviceChecker() {
    }

    /**
     * True where this device does not let the app set a wallpaper.
     */
    public static boolean isRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isSetWallpaperAllowed exists from API 24 and isWallpaperSupported from API 23, so each
        // level checks only what it can. Below API 23 the answer is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported();
    }

    /**
     * A chooser to send others a text naming the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        // Wrapping in a chooser makes the system ask every time instead of using a remembered
        // default app.
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
