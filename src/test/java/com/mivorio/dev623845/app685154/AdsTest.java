/*
 * Robolectric test of the ad layout: the dashboard and the photo index each show it with a single
 * "Ad" view, and the photo viewer hides it. Glide is reset after each test so no state carries
 * into the next one.
 */
package com.mivorio.dev623845.app685154;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() throws Exception {
        Screens.resetGlide();
    }

    private static LinearLayout adLayout(Activity activity) {
        return (LinearLayout) activity.findViewById(R.id.contentAdLayout);
    }

    @Test
    public void dashboardAndIndexShowOneBannerAndTheViewerNone() {
        // The same checks run for both screens in turn, each built through its full create, start
        // and resume.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, Gallery107969.class)) {
            LinearLayout ads = adLayout(Robolectric.buildActivity(screen).setup().get());
            assertEquals(View.VISIBLE, ads.getVisibility());
            assertEquals(1, ads.getChildCount());
            assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        }
        // The viewer, opened at position 0, hides the layout entirely instead of leaving it empty.
        assertEquals(View.GONE, adLayout(ViewerTest.open(0).get()).getVisibility());
    }
}
