/*
 * Shows a grid of image thumbnails drawn from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set an image as wallpaper or share it. onCreate sizes
 * square columns from the display, builds the RecyclerView around PhotoAdapter, and registers a
 * wallpaper-change receiver that onDestroy unregisters. Menu items carry the adapter position as
 * their item id and the action as their group id. The wallpaper action checks the storage-write
 * permission first and parks the position in pendingPosition so onRequestPermissionsResult can
 * resume it. setWallpaper exports the asset to public storage, finds or inserts its MediaStore row
 * and offers a "set as" chooser, falling back to WallpaperManager.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery107969 extends MivorioActivity implements ItemClickListener {
    PhotoAdapter adapter;
    /**
     * -1 means "not resolved yet"; onCreate asks GalleryIdResolver only while the field still
     * holds -1.
     */
    int galleryId = -1;
    private int savedIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on IOException or by
     * WallpaperReceiver, so the success toast appears only for changes this activity made through
     * that direct path.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Static, so it is computed once per process; it gates the context-menu listener, the
     * wallpaper menu entry and setWallpaper itself.
     */
    private static boolean canSetWallpaper = !DeviceChecker.isRestricted();
    private static boolean canShare = true;
    /**
     * Consulted by shouldHideAdLayout to decide whether the ad layout is hidden.
     */
    private static MivorioActivity.ActivityHelper policyChecker = new MivorioActivity.ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * columnWidth and spanCount stay 0 until onCreate derives them from the display; columnWidth
     * becomes both the grid cell size and the thumbnail side.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager plus spacing decoration in onCreate; 0 or any other value
     * selects a plain vertical list.
     */
    private int layoutMode = 1;
    /**
     * Holds the tapped position across the asynchronous permission request so setWallpaper can run
     * once the result arrives.
     */
    private int pendingPosition;
    /**
     * Read inside the rationale dialog's click listener when it requests permission; it is always
     * set to 2, the code onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Inner and non-static so it can read and clear the enclosing activity's wallpaperPending
     * flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any ACTION_WALLPAPER_CHANGED broadcast arrives here, so the flag filters out changes
            // this activity did not start directly.
            if (Gallery107969.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery107969.this.wallpaperPending = false;
            }
        }
    }

    /**
     * An adapter to render image previews in this view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private CaptionHelper imageLoader = null;
        private ItemClickListener listener;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails are named by this array, while getPhotoPath reads a different array; both are
         * indexed by the same adapter position, so the two arrays must line up entry for entry.
         */
        int photoFilesRes = R.array.Gallery107969_photo_index_files;
        /**
         * Side length in pixels for every thumbnail, passed in from the columnWidth computed in
         * onCreate.
         */
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = CaptionHelper.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell per entry of the thumbnail name array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The path is relative to the app's assets folder, the same prefix getPhotoPath
                // uses for full-size images.
                String imageFile = "Gallery107969/gallery_685154_623845_107969/" + photoFiles[position];
                final ThumbnailTask task = new ThumbnailTask(holder.thumbnail, imageFile);
                // The tag is set to the path before the lookup and cleared only when a drawable
                // comes back at once, so a non-null tag remains only on views whose bitmap was not
                // returned immediately.
                holder.thumbnail.setTag(imageFile);
                // The ThumbnailTask is handed over together with the path; a null result leaves
                // the view showing whatever it last held until the bitmap is set elsewhere.
                final BitmapDrawable bitmapDrawable = imageLoader.getBitmap(imageFile, task);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // thumbSize arrives in the holder's columnWidth parameter and becomes the square size
            // of the ImageView.
            return new ThumbnailHolder(rootView, thumbSize, listener);
        }

        /**
         * ViewHolder caches existing view instances, and will provide these quickly after they have been
         * initially created.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(final View rootView, int columnWidth, final ItemClickListener listener) {
                super(rootView);
                this.clickListener = listener;
                rootView.setOnClickListener(this);
                // The long-press menu is wired up only when at least one of its two actions is
                // enabled, so an empty menu never opens.
                if(canSetWallpaper || canShare) {
                    rootView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Width and height are equal, which keeps every thumbnail square and the grid
                    // rows even.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
                    // is not bound to a current position; the value is passed on unchanged.
                    final int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group ids 1 and 3 select the wallpaper and share branches in
                // onContextItemSelected, and the item id carries the adapter position there.
                if(canSetWallpaper)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if(canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    private Uri exportPhoto(int position, boolean wallpaperExport) {
        File newImageFile = null;
        Uri imageUri = null;
        boolean saveOkay = true;

        String imagePath = getPhotoPath(position);
        if(imagePath != "") {
            Uri uri = Uri.parse(imagePath);
            if(uri != null) {
                String filename = uri.getLastPathSegment();
                // The suffix keeps the dot, so "city.jpg" gives ".jpg".
                String fileSuffix = filename.substring(filename.lastIndexOf("."));

                // A wallpaper export keeps the suffix but replaces the base name, so "city.png" is
                // saved as "wallpaper.png", or "wallpaper1.png" if that name is taken.
                if(wallpaperExport) {
                    if(filename != null && !"".equals(filename)) {
                        fileSuffix = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                } else if(filename == null || "".equals(filename)) {
                    filename = "image";
                    fileSuffix = ".jpg";
                }

                File saveFolder;
                // getExternalStoragePublicDirectory exists from API level 8 (FROYO) on; older
                // releases build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "New York Wallpaper");
                } else {
                    saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New York Wallpaper");
                }
                // The folder has to exist before uniqueFileUri probes it for free names and before
                // the copy opens its target.
                if (!saveFolder.exists()) {
                    saveFolder.mkdirs();
                }

                String saveFile = saveFolder.getAbsolutePath();
                if (saveFile != null) {
                    saveFile = uniqueFileUri(saveFile, filename, fileSuffix);
                }

                if (saveFile != null) {
                    imageUri = Uri.parse(saveFile);
                    if (imageUri != null) {
                        newImageFile = new File(imageUri.getPath());
                    } else {
                        saveOkay = false;
                    }
                } else {
                    saveOkay = false;
                }

                if (saveOkay && newImageFile != null) {
                    try {
                        // Save the file
                        copyAssetTo(getResources().getAssets().openFd(imagePath), newImageFile);

                        // Tell Android about the file (make it show up in the Images gallery)
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        // The scanner broadcast makes the new file appear in gallery apps and in
                        // MediaStore queries such as the one in setWallpaper.
                        sendBroadcast(intent);
                    } catch (IOException exc) {
                        exc.printStackTrace();
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String folder, String basename, String suffix) {
        String candidateName = basename + suffix;
        File f = new File(folder, candidateName);

        int index = 0;
        while(f.exists()) {
            index++;
            candidateName = basename + index + suffix;
            f = new File(folder, candidateName);
        }

        return "file://" + folder + File.separator + candidateName;
    }

    /**
     * Streams the asset into target through an 8 KB buffer; errors are logged and rethrown so
     * exportPhoto's catch receives them.
     */
    private static void copyAssetTo(AssetFileDescriptor resource, File target)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(resource.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            int len;
            // read returns -1 at end of stream; any other count, including a short read, is
            // written out exactly.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so an IOException here
            // can mean an incomplete file and is rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Full-size image paths come from the photo_files array, not the thumbnail array; an empty
     * entry yields "", which every caller tests before using the path, and a position outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery107969_photo_files);
        if(photoFiles[position] != "") {
            return "Gallery107969/gallery_685154_623845_107969/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Sets the image at position as wallpaper, either through the system "set as" chooser or
     * directly with WallpaperManager.
     */
    private void setWallpaper(int position) {
        if (!canSetWallpaper)
            return;

        // From API level 9 on, or when WallpaperFallback reports support, the image is exported
        // and offered to other apps; otherwise the else branch writes it straight to
        // WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isSupported()) {
            if (canSetWallpaper) {
                String imagePath = getPhotoPath(position);
                if (imagePath != "") {
                    // canSetWallpaper is true at this point, so exportPhoto uses the "wallpaper"
                    // base name.
                    Uri source = exportPhoto(position, canSetWallpaper);

                    final File file = new File(source.getPath());
                    final String filePath = file.getAbsolutePath();

                    // Check if already in the database
                    Uri imageUri = null;
                    // Looks up an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, so an image that is already indexed gets its existing
                    // content Uri.
                    Cursor c = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Images.ImageColumns._ID,
                            },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{filePath}, null);
                    if (c != null && c.moveToFirst()) {
                        final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));

                        imageUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (file.exists()) {
                        // Add in the database
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filePath);

                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }
                    if (c != null) {
                        c.close();
                    }

                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The chooser target receives read and write access to the content Uri,
                        // since it belongs to the MediaStore provider rather than to the receiving
                        // app.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // When no app can handle ACTION_ATTACH_DATA, WallpaperFallback is
                            // tried first and the direct asset stream is the last resort.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.apply(this);
                            } else {
                                // No activity can take the image: set it directly from the asset
                                try {
                                    if (imagePath != "") {
                                        try {
                                            // The flag is raised before setStream so the
                                            // WALLPAPER_CHANGED broadcast that follows finds it
                                            // set and shows the success toast.
                                            wallpaperPending = true;
                                            InputStream imageStream = getResources().getAssets().open(imagePath);
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                            imageStream.close();
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // On releases before API level 9 with no supported fallback, the asset stream goes
            // straight to WallpaperManager without exporting a file.
            String imagePath = getPhotoPath(position);
            if (imagePath != "") {
                try {
                    wallpaperPending = true;
                    InputStream imageStream = getResources().getAssets().open(imagePath);
                    WallpaperManager.getInstance(this).setStream(imageStream);
                    imageStream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped position in the
     * "index_position" extra; FLAG_ACTIVITY_CLEAR_TOP reuses an instance already on the stack, and
     * nothing happens if the class cannot be found.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class actualActivityClass = Class.forName("com.mivorio.dev623845.app685154.Gallery107969_Content");
            Intent contentIntent = new Intent(this, actualActivityClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean shouldHideAds() {
        // Returning false keeps ads enabled for this screen.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        // A fixed string, unlike getActionBarTitle, which reads its title from resources.
        return "Photo Index";
    }

    @Override
    protected final String getActionBarTitle() {
        return getString(R.string.Gallery107969_activity_title);
    }

    @Override
    protected final boolean shouldHideAdLayout() {
        // The ad layout is hidden when policyChecker matches this activity against "none".
        return policyChecker.matches(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // After the base class loads its ads, an extra ad is placed in contentAdLayout, the same
        // view onCreate fills.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. A position of
        // RecyclerView.NO_POSITION falls through to the superclass.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (canSetWallpaper) {
                        // The code and position are stored before any branch so that both the
                        // dialog path and the direct request can resume via
                        // onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons, but only the positive button
                                // requests the permission; Cancel just closes the dialog.
                                DialogInterface.OnClickListener permissionRequester = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: // Request permission
                                                ActivityCompat.requestPermissions(Gallery107969.this,
                                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, permissionRequester)
                                        .setNegativeButton(android.R.string.cancel, permissionRequester)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set immediately
                            // with the position just stored.
                            setWallpaper(pendingPosition);
                        }
                    }
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3: // Share
                    if(canShare) {
                        Intent shareIntent = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always image/jpeg, whatever the asset's actual suffix.
                        sendIntent.setType("image/jpeg");
                        String imagePath = getPhotoPath(position);
                        if (imagePath != "") {
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev623845.app685154.provider.FileAssetProvider/" + imagePath));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    // The event counts as handled even when no chooser was started, for example
                    // when the path was empty.
                    return true;
            }

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here must be paired with the unregisterReceiver call in onDestroy.
        final IntentFilter f = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, f);

        if (galleryId == -1)
            galleryId = GalleryIdResolver.resolve(this);

        this.setupToolbar();

        // Now, create our adapter
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // On a 1080x1920 display min(360, 640) gives 360 and 1080/360 gives 3 columns exactly;
            // on 1920x1080 the width gives 5.33, the count is rounded up to 6, and the width is
            // recomputed as 1920/6 = 320.
            columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth)
                spanCount++;
            // Recomputing from the rounded-up span count makes the columns fill the display width
            // with no partial column.
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the ItemClickListener, so taps reach onItemClick.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // The 4.0 spacing is applied only to the grid layout, not to the linear list.
                float spacing = 4.0F;
                SpacingDecoration spacingDecoration = new SpacingDecoration(this, spacing);
                recyclerView.addItemDecoration(spacingDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout mainActivityAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, mainActivityAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call relies on onCreate's registration having happened.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once granted, the request resumes with the position stored before it
                    // started; a denial does nothing further.
                    setWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
