/*
 * Robolectric tests of setting a photo as wallpaper from the index grid's long-press menu and from
 * the viewer's menu. The storage permission is requested with code 2; grantRequestedPermission
 * answers that request as granted. The photo is then copied under Pictures/New York Wallpaper, and
 * a chooser for an ACTION_ATTACH_DATA intent with a media store URI is started. When no app takes
 * that intent, the viewer opens the system wallpaper picker if one exists, and otherwise sets the
 * bitmap through WallpaperManager. Each test starts with the media provider unregistered and ends
 * with Glide reset.
 */
package com.mivorio.dev623845.app685154;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Robolectric's fake media store refuses the _data column, which an app on legacy storage
     * (target 28) may set; the resolver's own record of inserts answers for it instead.
     */
    @Before
    public void plainMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    @After
    public void tearDown() throws Exception {
        Screens.resetGlide();
    }

    /**
     * The first export is named wallpaper.jpg. A second export of the same photo becomes
     * wallpaper1.jpg, so an earlier copy is never overwritten.
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "New York Wallpaper/" + name);
    }

    /** The permission is asked for with code 2; granting it goes on with the wallpaper. */
    private static void grantRequestedPermission(Activity activity) {
        // Only the most recent request is checked. Any other code, or extra permissions in the
        // request, fail the test.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // The grant is recorded before the callback runs, so a permission check made inside
        // onRequestPermissionsResult already sees it as granted.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void assertAttachChooserFor(Activity activity, File copy) throws Exception {
        Intent attach = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The authority "media" is MediaStore.AUTHORITY, which shows the copy was inserted into
        // the media store rather than shared as a plain file path.
        assertEquals("media", attach.getData().getAuthority());
        // The copy must match the asset byte for byte. Both the grid's second cell and viewer
        // position 1 export green.jpg.
        assertArrayEquals(Screens.asset("green.jpg"), Screens.read(new FileInputStream(copy)));
    }

    @Test
    public void indexLongPressSetsTheSecondPhoto() throws Exception {
        Gallery107969 activity = Robolectric.buildActivity(Gallery107969.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The grid fills its cells asynchronously, so the test waits for all four children before
        // taking the cell at adapter position 1.
        Screens.settle(() -> grid.getChildCount() == 4);
        android.view.View cell = grid.findViewHolderForAdapterPosition(1).itemView;

        // Before the grant, the long-press only asks for permission. The handler still returns
        // true, but nothing is written yet.
        assertTrue(activity.onContextItemSelected(Screens.contextItem(cell, 1)));
        assertFalse(exported("wallpaper.jpg").exists());
        grantRequestedPermission(activity);
        assertAttachChooserFor(activity, exported("wallpaper.jpg"));

        // The permission is already granted, so no second request is made. The existing
        // wallpaper.jpg pushes this copy to wallpaper1.jpg.
        activity.onContextItemSelected(Screens.contextItem(cell, 1));
        assertAttachChooserFor(activity, exported("wallpaper1.jpg"));
    }

    @Test
    public void viewerAsksWithARationaleThenSetsTheShownPhoto() throws Exception {
        Gallery107969_Content activity = ViewerTest.open(1).get();
        // With a rationale due, the menu click shows a dialog instead of requesting at once. Its
        // positive button leads on to the request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((android.support.v7.app.AlertDialog) rationale).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Work posted by the dialog's click runs only when the main looper is idled, and only then
        // is the permission request made.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grantRequestedPermission(activity);
        assertAttachChooserFor(activity, exported("wallpaper.jpg"));
    }

    @Test
    public void withNoAppForThePhotoThePickerOrTheDirectPathSetsIt() throws Exception {
        // The permission is granted up front, so no request interrupts the flow.
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // no activity resolves, which imitates a device with no app for the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery107969_Content activity = ViewerTest.open(0).get();

        // The system's wallpaper picker is there: it is opened.
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit startActivity calls carry CATEGORY_DEFAULT, so the picker's filter needs that
        // category to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // No picker: the photo is set straight from the asset, and the change shows one toast.
        shadowOf(activity.getPackageManager()).removeActivity(picker);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // With no picker, the bitmap is set directly, and the shadow records it for the system
        // wallpaper.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The change is reported twice, but the test expects exactly one toast, so repeated
        // broadcasts must not stack messages.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper delivers the queued broadcasts before the toasts are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aDeviceThatForbidsWallpapersGetsNoWallpaperItem() {
        // The restriction is set before the activity is built. The menu is then filled fresh
        // through onCreateOptionsMenu, so the check sees exactly what that method adds.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery107969_Content activity = ViewerTest.open(0).get();
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
    }
}
