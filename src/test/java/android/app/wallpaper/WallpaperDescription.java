package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, and the
 * SDK 35 jar has no such class; without it no test can touch WallpaperManager. Empty on purpose.
 */
public final class WallpaperDescription {
}
