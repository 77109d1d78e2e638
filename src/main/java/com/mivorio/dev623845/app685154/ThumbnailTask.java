/*
 * A Glide target bound to one view and one asset path. CaptionHelper calls load on a cache miss,
 * and Glide later calls onResourceReady, which stores the bitmap and fills the view if the view
 * still waits for this path.
 */
package com.mivorio.dev623845.app685154;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset off the main thread into a cache; the view gets it only while its tag still
 * names this path, as a recycled view may be waiting for another photo by then.
 */
public class ThumbnailTask extends SimpleTarget<Bitmap> {

    private final ImageView imageView;
    private final String path;
    private CaptionHelper cache;

    public ThumbnailTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * load must run before the result arrives, since onResourceReady puts into this cache. The
     * application context keeps the request from being tied to an activity's or fragment's
     * lifecycle.
     */
    void load(CaptionHelper cache) {
        this.cache = cache;
        Glide.with(imageView.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + path))
                .asBitmap()
                .into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        // The bitmap is cached even when the view has moved on, so the next bind of this path is
        // served at once.
        cache.put(path, drawable);
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
