/*
 * Static helpers for gallery activities: they read the number at the end of a class name and
 * handle the Up menu item.
 */
package com.mivorio.dev623845.app685154;

import android.app.Activity;
import android.view.MenuItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GalleryIdResolver {

    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

    private GalleryIdResolver() {
    }

    /**
     * The number that ends the activity's class name (107969 for Gallery107969), -1 if none.
     */
    public static int resolve(Activity activity) {
        Matcher matcher = TRAILING_NUMBER.matcher(activity.getClass().getSimpleName());
        // The $ anchor means digits elsewhere don't count: Gallery107969_Content ends in letters
        // and gives -1.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    /**
     * Up (android.R.id.home) finishes the activity; other items are left to the caller.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            // Returning true tells the menu system that the item is consumed.
            return true;
        }
        return false;
    }
}
