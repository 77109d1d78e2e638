/*
 * Robolectric test of the photo index: it waits for all four thumbnails, checks each cell's shape,
 * load state and colour, checks that a rebind is served from the cache, then checks that a tap
 * opens the viewer at the tapped position and that Up finishes the screen. Native graphics mode
 * makes bitmaps hold real pixels, so their colours can be read.
 */
package com.mivorio.dev623845.app685154;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    /**
     * Expected ARGB colour for grid positions 0 to 3, in order.
     */
    private static final int[] COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D};

    @After
    public void tearDown() throws Exception {
        Screens.resetGlide();
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private static void assertColour(int expected, ImageView view) {
        int actual = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
        // Shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn. Each channel may
        // differ by up to 7 to allow for JPEG compression: expected 200 and read 195 passes, while
        // 200 against 192 fails.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 8);
        }
    }

    @Test
    public void indexShowsEveryPhotoAndOpensTheViewer() throws Exception {
        Gallery107969 activity = Robolectric.buildActivity(Gallery107969.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waits until four cells exist and the last one has its image; the loop below then
        // requires every cell to be loaded.
        Screens.settle(() -> grid.getChildCount() == 4 && thumbnail(grid, 3).getDrawable() != null);

        for (int i = 0; i < 4; i++) {
            ImageView view = thumbnail(grid, i);
            assertEquals(view.getLayoutParams().width, view.getLayoutParams().height);
            // A null tag means the load for this cell was delivered rather than still waiting.
            assertNull(view.getTag());
            assertColour(COLOURS[i], view);
        }
        // A second bind of a cell is served from the cache at once.
        BitmapDrawable loaded = (BitmapDrawable) thumbnail(grid, 1).getDrawable();
        // Binding position 1 again goes through the cache, which already holds its photo, so no
        // new load starts.
        grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(1), 1);
        assertSame(loaded, thumbnail(grid, 1).getDrawable());
        assertNull(thumbnail(grid, 1).getTag());

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("New York", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(Gallery107969_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer learns the tapped position through the index_position extra.
        assertEquals(2, viewer.getIntExtra("index_position", -1));

        assertTrue(shadow.clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
