/*
 * Keeps decoded photos in memory by asset path, with one instance shared app-wide through
 * getInstance. getBitmap answers from the cache or hands a miss to a ThumbnailTask, whose later
 * result comes back through put. Callers therefore see null first and the photo on a later call.
 */
package com.mivorio.dev623845.app685154;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of loaded photos by asset path, an eighth of the app's memory class.
 */
public final class CaptionHelper {

    private static CaptionHelper instance;

    private final LruCache<String, BitmapDrawable> cache;

    private CaptionHelper(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The budget is in kilobytes: a memory class of 64 (MB) gives 64 * 1024 / 8 = 8192 KB.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Sizes are in kilobytes to match the budget, plus one so even a tiny bitmap
                // counts. A 100x100 ARGB_8888 bitmap is 40000 bytes, so 39 + 1 = 40.
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    /**
     * The app-wide cache.
     */
    public static synchronized CaptionHelper getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * Each call builds a separate cache; only getInstance shares one. The application context
     * keeps the singleton from holding an activity.
     */
    public static CaptionHelper create(Context context) {
        return new CaptionHelper(context.getApplicationContext());
    }

    /**
     * The cached photo, or null after starting task to load it into this cache.
     */
    public BitmapDrawable getBitmap(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.load(this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
