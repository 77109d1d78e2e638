/*
 * Robolectric tests of sharing. A long press in the index shares the asset itself through the
 * FileAssetProvider URI. The viewer shares through a different provider authority with read
 * permission granted, from both its menu and its long press. A missing asset shows how the asset
 * provider reports an absent file through query and the open calls. Each test reads the shared
 * bytes back through the application's ContentResolver and compares them with the asset.
 */
package com.mivorio.dev623845.app685154;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Content URI prefix of the asset provider; appending an asset path gives the URI of that
     * asset.
     */
    private static final String ASSETS = "content://com.mivorio.dev623845.app685154.provider.FileAssetProvider/";

    @After
    public void tearDown() throws Exception {
        Screens.resetGlide();
    }

    private static ContentResolver receiver() {
        // Reading through the application's ContentResolver goes through the provider, as a
        // receiving app would.
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void indexLongPressSharesTheAssetThroughTheProvider() throws Exception {
        Gallery107969 activity = Robolectric.buildActivity(Gallery107969.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waits only for the four cells, because the share menu does not need thumbnails loaded.
        Screens.settle(() -> grid.getChildCount() == 4);

        // The item in group 3 of cell 0's long-press menu is the one that shares.
        activity.onContextItemSelected(Screens.contextItem(grid.findViewHolderForAdapterPosition(0).itemView, 3));
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI names the asset path directly under the provider.
        assertEquals(Uri.parse(ASSETS + Screens.GALLERY + "red.jpg"), stream);

        byte[] photo = Screens.asset("red.jpg");
        // The provider streams exactly the asset's bytes.
        assertArrayEquals(photo, Screens.read(receiver().openInputStream(stream)));
        // The provider answers a query with the OpenableColumns names: the display name and the
        // size in bytes.
        try (Cursor cursor = receiver().query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
    }

    @Test
    public void viewerSharesACopyOfTheShownPhoto() throws Exception {
        Gallery107969_Content activity = ViewerTest.open(1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        // Without this flag the receiving app could not read the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from the asset provider's: the viewer shares a copy, not the
        // asset URI.
        assertEquals("com.mivorio.dev623845.app685154.provider", stream.getAuthority());
        assertArrayEquals(Screens.asset("green.jpg"), Screens.read(receiver().openInputStream(stream)));

        // The same from the photo's long-press menu.
        View photo = activity.pagerAdapter.fragmentRefs.get(1).get().getView().findViewById(R.id.photo);
        // onContextItemSelected returns true when the activity handled the item.
        assertTrue(activity.onContextItemSelected(Screens.contextItem(photo, 3)));
        send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Screens.asset("green.jpg"), Screens.read(receiver().openInputStream(stream)));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        Uri missing = Uri.parse(ASSETS + Screens.GALLERY + "missing.jpg");
        try (Cursor cursor = receiver().query(missing, null, null, null, null)) {
            // There are three columns, yet none is _size, because an absent file has no size to
            // report.
            assertEquals(3, cursor.getColumnCount());
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            receiver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Both open calls fail the same way, with the full URI in the message.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        try {
            receiver().openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
