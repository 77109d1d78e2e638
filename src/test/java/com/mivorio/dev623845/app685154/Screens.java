/*
 * Static helpers shared by the screen tests. settle polls a condition while draining the main
 * looper, and resetGlide clears Glide's singleton between tests. read and asset give the bytes of
 * a stream or a gallery asset, contextItem builds a view's long-press menu, and chosen unwraps a
 * chooser. Test classes call resetGlide from @After so that no test sees Glide state from another.
 */
package com.mivorio.dev623845.app685154;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: waiting for loads off the main thread, Glide's reset, asset bytes.
 */
final class Screens {

    /**
     * Folder of the gallery's photos, relative to the assets root; expected asset URIs and bytes
     * are built from it.
     */
    static final String GALLERY = "Gallery107969/gallery_685154_623845_107969/";

    private Screens() {
    }

    /** Runs the main looper until done holds (loads finish on Glide's threads, then post back). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with 10 ms sleeps, about five seconds, before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so one met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Glide keeps a static singleton bound to one test's application. */
    static void resetGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // setAccessible lets the call through even if tearDown is not public; the null receiver
        // works because the method is static.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the caller's stream even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
    }

    /** Long-presses view as Android builds its context menu, and picks the item of groupId. */
    static MenuItem contextItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the menu through the context-menu listener registered on the
        // view, as a real long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        // Returns null when no item has that group.
        return null;
    }

    /** The intent a chooser offers. */
    static Intent chosen(Intent chooser) {
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
