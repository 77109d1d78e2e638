/*
 * Looks up the launcher activity that the manifest declares instead of naming a class, so it
 * starts whichever screen is set as the launcher. That class must extend DashboardActivity, or
 * asSubclass throws. After idling the looper it prints the action bar title and each attached
 * tile's label, then draws the whole window into a bitmap and writes it as a PNG.
 */
package com.mivorio.dev623845.app685154;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, in Robolectric: the README's start command runs this class
 * (it is not one of the tests). It prints what the screen shows and saves target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends DashboardActivity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(DashboardActivity.class);
        // Passing the launch intent gives the activity the same intent a launcher would.
        DashboardActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        RecyclerView tiles = (RecyclerView) activity.findViewById(R.id.recycler);
        // Only tiles attached to the view are printed, which are the ones laid out on screen.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("Tile " + (i + 1) + ": " + ((TextView) tiles.getChildAt(i)).getText());
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view that setup measured, so the image covers the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/dashboard.png");
    }
}
