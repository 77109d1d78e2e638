/*
 * Robolectric tests of the Gallery107969_Content photo viewer. open() builds the activity with an
 * optional start position. page() waits until the pager adapter holds a fragment reference for a
 * position, then returns that fragment's view so its title, caption and caption panel can be read.
 * The captions test keeps one ActivityController so it can recreate the same activity. tearDown
 * resets Glide after every test, and WallpaperTest reuses open() as well.
 */
package com.mivorio.dev623845.app685154;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    @After
    public void tearDown() throws Exception {
        Screens.resetGlide();
    }

    /**
     * A position of -1 leaves the "index_position" extra out; the first test shows the pager then
     * starts at item 0. setup() runs the activity through creation to resumed and visible before
     * it is returned.
     */
    static ActivityController<Gallery107969_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery107969_Content.class);
        if (position != -1) {
            intent.putExtra("index_position", position);
        }
        return Robolectric.buildActivity(Gallery107969_Content.class, intent).setup();
    }

    private static View page(Gallery107969_Content activity, int position) throws InterruptedException {
        // A page's fragment reference appears only once the pager has built that page, so this
        // polls until it is present rather than reading it straight after a page change.
        Screens.settle(() -> activity.pagerAdapter.fragmentRefs.get(position) != null);
        Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both read as hidden.
     */
    private static boolean captionsShown(Gallery107969_Content activity, int position) throws InterruptedException {
        return page(activity, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void viewerOpensAtTheIndexPositionAndSwipes() throws Exception {
        // Position 2 must be the "Blue" photo, and the action bar title is "New York" whichever
        // photo is shown.
        Gallery107969_Content activity = open(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", text(page(activity, 2), R.id.title));
        assertEquals("A blue placeholder photo", text(page(activity, 2), R.id.caption));
        assertEquals("New York", activity.getSupportActionBar().getTitle());

        // The scroll is animated, so page() has to wait for page 3 before reading its title.
        activity.pager.setCurrentItem(3, true);
        assertEquals("Yellow", text(page(activity, 3), R.id.title));

        assertEquals(0, open(-1).get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleReachesLivePagesAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery107969_Content> controller = open(1);
        Gallery107969_Content activity = controller.get();
        assertTrue(captionsShown(activity, 1));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(false, captionsShown(activity, 1));
        // Page 2 is a neighbour the pager keeps built, so the toggle has to reach live pages other
        // than the current one.
        assertEquals(false, captionsShown(activity, 2));

        // recreate() destroys and rebuilds the activity, so the hidden state must be carried
        // across. Page 3, built only after recreation, must come up hidden too.
        activity = controller.recreate().get();
        assertEquals(false, captionsShown(activity, 1));
        activity.pager.setCurrentItem(3, false);
        assertEquals(false, captionsShown(activity, 3));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertTrue(captionsShown(activity, 3));
    }
}
