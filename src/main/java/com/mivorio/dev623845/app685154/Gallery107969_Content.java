/*
 * Shows the photo assets listed in a string array resource as swipeable pages, with captions that
 * can be toggled, a set-as-wallpaper action and a share action. The pager adapter makes one viewer
 * fragment per array entry and keeps weak references to them by position, so the caption toggle
 * and the page-change callbacks can push the shared captionState to pages that are still alive. A
 * wallpaper request first passes a storage permission check using request code 2, then calls
 * setWallpaper, which either streams the asset to WallpaperManager or saves a public copy and
 * offers it through an ATTACH_DATA chooser. wallpaperPending is set before a direct set, and the
 * wallpaper-changed receiver clears it after showing a success toast. Sharing copies the asset
 * into private storage and sends it through a file-provider URI, and captionState survives
 * recreation under the "CaptionState" bundle key.
 */
package com.mivorio.dev623845.app685154;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107969_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared by all instances; here it only decides whether the ad layout is
     * hidden.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    Gallery107969_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 before each permission request and read by the rationale dialog's listener. The
     * direct request and onRequestPermissionsResult use the literal 2, so the values must stay
     * equal.
     */
    private int storageRequestCode;
    int pendingIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
     */
    private boolean applyIndexExtra = true;
    /**
     * Evaluated once per instance. When false, the wallpaper menu items are removed or never
     * added, and setWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceChecker.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * A single instance, so the receiver registered in onCreate is the same object unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery107969_Content.WallpaperSetReceiver();
    /**
     * True only while a direct WallpaperManager set is in progress. The receiver shows its toast
     * only in that case, so wallpaper changes made elsewhere stay silent.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by every page. It starts from captionsEnabled and is overridden by
     * saved state.
     */
    private boolean captionState;
    /**
     * Null until onCreate creates it; getItem passes it into each new fragment.
     */
    private CaptionHelper captionHelper;

    public Gallery107969_Content() {
        this.captionState = this.captionsEnabled;
        this.captionHelper = null;
    }

    @Override
    protected final boolean shouldHideAds() {
        return true;
    }

    // Copies the photo asset to the public pictures folder and returns the file URI of the copy.
    private Uri prepareWallpaperFile(int position, boolean forWallpaper) {
        // An empty path means the position is out of range or its array entry is blank.
        String assetPath = this.getPhotoAssetPath(position);
        File file = null;
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "skyline.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if(forWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        // For a wallpaper the asset's extension is kept but the base name is
                        // fixed. For example, "skyline.png" becomes "wallpaper" + ".png", which
                        // uniqueFileUri may turn into "wallpaper1.png".
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File directory;
                // getExternalStoragePublicDirectory exists from API 8. Older devices build the
                // same Pictures path by hand from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "New York Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New York Wallpaper");
                }

                // A failure to create the folder shows up later as an IOException from the copy,
                // which is caught below.
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if(targetPath != null) {
                    targetPath = Gallery107969_Content.uniqueFileUri(targetPath, fileName, extension);
                }

                Uri targetUri;
                if(targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if(targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if(file != null) {
                    try {
                        copyDescriptorToFile(this.getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the copy. Scanning runs asynchronously,
                        // which is why setWallpaper inserts the media row itself when its query
                        // finds none.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                        return targetUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The target URI is still returned after a failed copy, so callers may get
                        // a URI whose file is missing or partial. setWallpaper checks
                        // file.exists() before inserting.
                        return targetUri;
                    }
                }

                return targetUri;
            }
        }

        // Reached only when the asset path is empty.
        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(directory, name);
        int counter = 0;

        for(; file.exists(); file = new File(directory, name)) {
            ++counter;
            name = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + name;
    }

    private void setFragmentCaptions(int position, boolean visible, boolean animate) {
        // Out-of-range positions are ignored. This matters because onPageScrolled also passes
        // position + 1, which is past the end on the last page.
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already present for that position or creates
            // one through getItem, and it also refreshes the fragmentRefs entry.
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.pageChangeListener = null;
        // Applies the current caption state to the newly selected page without animation.
        this.setFragmentCaptions(position, this.captionState, false);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While dragging, both the page at position and the one entering from the right are
        // visible, so both receive the caption state on every scroll callback.
        this.setFragmentCaptions(position, this.captionState, false);
        this.setFragmentCaptions(position + 1, this.captionState, false);
    }

    /**
     * Copies in 8 KB chunks. On any failure it closes both streams and rethrows the original
     * throwable. On success it closes the input, then the output, whose close flushes the buffered
     * bytes to the file.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            try {
                byte[] buffer = new byte[8192];
                input = new BufferedInputStream(descriptor.createInputStream());
                output = new BufferedOutputStream(new FileOutputStream(file));

                while(true) {
                    int read = input.read(buffer);
                    if(read == -1) {
                        break;
                    }

                    output.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Throwable failure) {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

            throw failure;
        }

        try {
            // Both streams are non-null here because the copy block completed without throwing.
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Copies the photo into private storage and builds a SEND intent that shares it through the file provider.
    private Intent buildShareIntent(int position) {
        if(this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = this.getPhotoAssetPath(position);
            if(assetPath != "") {
                // Keeps the asset's extension so receivers can tell the image type. The name is a
                // millisecond timestamp plus that extension, so each share writes a new file.
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);

                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    output = new FileOutputStream(file);

                    while(true) {
                        int read = input.read(buffer, 0, 1024);
                        // read returns -1 at end of stream, and the loop stops on any value of
                        // zero or less.
                        if(read <= 0) {
                            break;
                        }

                        output.write(buffer, 0, read);
                    }

                    // Both streams are closed before the URI is built, so the file is complete
                    // before another app can open it.
                    output.close();
                    input.close();
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // Without the read grant the receiving app cannot open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    try {
                        if(input != null) {
                            input.close();
                        }

                        if(output != null) {
                            output.close();
                        }
                    } catch (IOException closeFailure) {
                    }

                    return null;
                }
            }
        }

        // Null when sharing is disabled or the position has no asset.
        return null;
    }

    private Intent createShareChooser(int position) {
        if(this.shareEnabled) {
            Intent intent = this.buildShareIntent(position);
            if(intent != null) {
                // A null share intent passes through as null, and callers start nothing.
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    private String getPhotoAssetPath(int position) {
        // The adapter reads the same array, so pager positions and asset paths line up.
        String[] files = this.getResources().getStringArray(R.array.Gallery107969_photo_files);
        if(position >= 0 && position < files.length && files[position] != "") {
            // The same folder prefix is used in getItem, so the shared or saved file is the one
            // the page displays.
            return "Gallery107969/gallery_685154_623845_107969/" + files[position];
        }

        return "";
    }

    /**
     * Below API 9, unless WallpaperFallback.isSupported() holds, the asset stream goes straight
     * to WallpaperManager. Otherwise a saved public copy is offered to other apps through an
     * ATTACH_DATA chooser. The direct call is the last resort when no activity handles the
     * chooser.
     */
    private void setWallpaper(int position) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isSupported()) {
                String assetPath = this.getPhotoAssetPath(position);
                if(assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast produces the
                        // success toast. It is reset on failure, so no toast follows the error
                        // message.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        // The stream is closed only after setStream has consumed it.
                        stream.close();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }

            if(this.wallpaperEnabled) {
                String assetPath = this.getPhotoAssetPath(position);
                if(assetPath != "") {
                    // wallpaperEnabled is true at this point, so the copy gets the "wallpaper"
                    // base name.
                    Uri fileUri = this.prepareWallpaperFile(position, this.wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Look up the saved copy in the media store, registering it there if it is missing.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri contentUri;
                    if(cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        // The first matching row's _id gives a content URI such as the images
                        // collection URI with "/42" appended.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if(file.exists()) {
                        // The scanner may not have indexed the copy yet, so a row holding only its
                        // path is inserted.
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // If the copy is missing, contentUri stays null and nothing is started.
                        contentUri = null;
                    }

                    if(cursor != null) {
                        cursor.close();
                    }

                    if(contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        // The MIME type is also passed as a "mimeType" extra, in addition to the
                        // intent type.
                        attachIntent.putExtra("mimeType", "image/*");
                        // The app chosen gets both read and write URI permission.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        // The chooser starts in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When WallpaperFallback.isAvailable() holds, it takes over instead of
                            // the direct WallpaperManager set.
                            if(WallpaperFallback.isAvailable()) {
                                WallpaperFallback.apply(this);
                                return;
                            }

                            // No app handles ATTACH_DATA, so set the wallpaper directly.
                            try {
                                if(assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        return;
                                    } catch (IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private void checkPermissionAndSetWallpaper() {
        // Stored so the rationale dialog's listener can reuse the same code.
        this.storageRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears only when the system reports it should be shown. Its OK
            // button then makes the actual request.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button other than the positive one leaves the permission
                        // unrequested.
                        if(which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }

                        ActivityCompat.requestPermissions(Gallery107969_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery107969_Content.this.storageRequestCode);
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }

            // Otherwise the system asks directly, and the answer arrives in
            // onRequestPermissionsResult under code 2.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            // Permission is already granted, so the current page is applied at once.
            this.setWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    public final int getThemeResId() {
        // Maps the two unpinned detail styles to their pinned counterparts, for example
        // UnpinnedNoImage to PinnedNoImage. Any other theme is returned unchanged.
        int theme = super.getThemeResId();
        if(theme != R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            if(theme == R.style.DetailOverrides_UnpinnedNoImage) {
                theme = R.style.DetailOverrides_PinnedNoImage;
            }
        } else {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        return theme;
    }

    @Override
    protected final String getActionBarTitle() {
        return this.getString(R.string.Gallery107969_activity_title);
    }

    @Override
    protected final boolean shouldHideAdLayout() {
        // The ad layout is hidden when the shared helper matches this activity against "none".
        return activityHelper.matches(this, "none");
    }

    @Override
    protected final void setupContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo";
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Loads the content placement into contentAdLayout after the superclass work. onCreate
        // loads the same placement too.
        AdLoader.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        boolean handled;
        // With no current page, the item is left to the superclass.
        if(currentItem == -1) {
            handled = super.onContextItemSelected(item);
        } else {
            Intent chooser;
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
            // consumed without any action.
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.checkPermissionAndSetWallpaper();
                    }

                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if(this.shareEnabled) {
                        chooser = this.createShareChooser(currentItem);
                        if(chooser != null) {
                            this.startActivity(chooser);
                        }
                    }

                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupToolbar();
        boolean captions;
        if(savedInstanceState != null) {
            // Defaults to true when the key is absent.
            captions = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captions = this.captionsEnabled;
        }

        this.captionState = captions;
        // Created before the adapter is set, because getItem hands this helper to every fragment
        // it creates.
        this.captionHelper = CaptionHelper.create(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new Gallery107969_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // A 16 dp gap between pages, which is 32 px at density 2.0.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // The activity receives page events so it can keep captions in sync across pages.
        this.pager.setOnPageChangeListener(this);
        if(this.applyIndexExtra) {
            Bundle extras = this.getIntent().getExtras();
            int index;
            if(extras != null) {
                // -1 means no index was given, and the pager stays on the first page. ViewPager
                // clamps an index that is out of range.
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }

            if(index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }

        AdLoader.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected switches on. The item id is 0 for
            // both.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items for disabled features are removed. Share is added in code, always shown as an
        // action, so it stays in the action bar.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        MenuItem shareItem;
        if(this.shareEnabled) {
            // Uses R.id.share as the item id so onOptionsItemSelected routes it to the share
            // chooser.
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case R.id.captions:
                // The current page animates its change. Other live pages are updated without
                // animation below.
                this.captionState = !this.captionState;
                int currentItem = this.pager.getCurrentItem();
                this.setFragmentCaptions(currentItem, this.captionState, true);

                // Update the other fragments that are still alive without animation.
                for(int index = 0; index < this.pagerAdapter.getCount(); ++index) {
                    Fragment fragment = null;
                    // An entry may be absent, cleared by destroyItem, or collected, and those
                    // positions are skipped. Skipped pages pick up captionState when getItem
                    // creates them again.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(index);
                    if(reference != null) {
                        fragment = reference.get();
                    }

                    PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if(index != currentItem && photoFragment != null) {
                        photoFragment.setCaptionsVisible(this.captionState, false);
                    }
                }

                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check is needed here, because the menu item is removed when
                // the feature is disabled.
                this.checkPermissionAndSetWallpaper();
                handled = true;
                break;
            case R.id.share:
                Intent chooser = this.createShareChooser(this.pager.getCurrentItem());
                if(chooser != null) {
                    this.startActivity(chooser);
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here. The first result is checked because a single permission is
        // requested.
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page that is current when the answer arrives, not when the request was
            // made.
            this.setWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Same key and default as onCreate.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a position to a weak reference to its fragment, so the map does not keep destroyed
         * fragments alive. instantiateItem replaces entries, and destroyItem clears the reference
         * but leaves the key.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if(reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // Re-read from resources on every call. The page count equals the number of photo file
            // entries.
            return Gallery107969_Content.this.getResources().getStringArray(R.array.Gallery107969_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery107969_Content.this.getResources();
            if(resources != null) {
                // Titles and captions are indexed by the same position, so both arrays must be at
                // least as long as the files array.
                String[] files = resources.getStringArray(R.array.Gallery107969_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery107969_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery107969_photo_captions);
                if(files != null && titles != null && captions != null) {
                    // A new fragment gets the captionState of the moment it is created, so pages
                    // built after a toggle start in the new state.
                    return PhotoViewerFragment.create("Gallery107969/gallery_685154_623845_107969/" + files[position], titles[position], captions[position], Gallery107969_Content.this.captionState, Gallery107969_Content.this.captionHelper);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                // Any older reference for this position is cleared before the fresh one is stored.
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if(reference != null) {
                    reference.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Fires for any wallpaper change, but shows the toast only after a direct set started
            // here.
            if(Gallery107969_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery107969_Content.this.wallpaperPending = false;
            }

        }
    }
}
