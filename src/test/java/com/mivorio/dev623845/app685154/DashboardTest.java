/*
 * Robolectric tests of the launcher: its action bar and title, its first tile opening the photo
 * index, the share menu building a chooser, and the grid's column count following the display
 * configuration.
 */
package com.mivorio.dev623845.app685154;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so the grid has laid out its tiles before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int columns(RecyclerView recycler) {
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    @Test
    public void launcherOpensThePhotoIndexAndSharesTheApp() {
        MainActivity activity = launch();
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportActionBar().isShowing());

        RecyclerView tiles = (RecyclerView) activity.findViewById(R.id.recycler);
        // getChildAt(0) is the first attached tile, which right after launch is adapter position
        // 0.
        TextView tile = (TextView) tiles.getChildAt(0);
        assertEquals("New York", tile.getText().toString());
        tile.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The tap only records the started intent; the test reads its component instead of running
        // the next screen.
        assertEquals(Gallery107969.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadow.clickMenuItem(R.id.share));
        // The share item starts a chooser, and chosen unwraps the ACTION_SEND intent inside it.
        Intent send = Screens.chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must carry the package as an id, as a store link does.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mivorio.dev623845.app685154"));
    }

    @Test
    public void aWideLandscapeDisplayGetsMoreColumns() {
        int portrait = columns((RecyclerView) launch().findViewById(R.id.recycler));
        // Qualifiers apply to activities created afterwards, so the second launch sees a 900 dp
        // wide landscape display.
        RuntimeEnvironment.setQualifiers("w900dp-h400dp-land");
        RecyclerView recycler = (RecyclerView) launch().findViewById(R.id.recycler);
        // The default qualifiers give the portrait count of 2; the wide landscape display gives 5.
        assertEquals(2, portrait);
        assertEquals(5, columns(recycler));

        // Detached and attached again, the grid keeps its column count.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, columns(recycler));
    }
}
