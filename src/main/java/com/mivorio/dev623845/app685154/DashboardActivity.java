/*
 * Abstract base screen whose subclasses choose whether to hide the action bar and whether to load
 * an ad into the contentAdLayout view. When the bar stays visible, onCreate records which entry of
 * getActivityNames names this class. The options menu adds a share item that is always shown as an
 * action. Selecting it starts the share intent, while other items go first to GalleryIdResolver
 * and then to the superclass.
 */
package com.mivorio.dev623845.app685154;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView bannerImage;

    /**
     * Index into getActivityNames of this class, or -1 if none matched; it stays -1 whenever
     * shouldHideActionBar returns true, since matching is skipped then.
     */
    int matchedIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (matchedIndex == -1) {
            String[] activities = getActivityNames();
            String canonicalName = getClass().getName();
            // Entries are class names relative to the package: in package com.example, entry Foo
            // matches com.example.Foo.
            String packageName = getPackageName() + '.';
            for (int i = 0, count = activities.length; i < count; i++) {
                if (canonicalName.equals(packageName + activities[i])) {
                    matchedIndex = i;
                    break;
                }
            }
        }

        if (shouldShowAd()) {
            LinearLayout adLayout = findViewById(R.id.contentAdLayout);
            AdLoader.load(this, adLayout);
        }
        // Runs whether or not an ad was loaded for this screen.
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Always show as an action
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release the banner image.
        if (bannerImage != null) {
            bannerImage.setImageDrawable(null);
            bannerImage.setBackgroundDrawable(null);
            bannerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for share and for items GalleryIdResolver handles; any other item gets the
        // superclass result.
        if (item.getItemId() != R.id.share) {
            if (!GalleryIdResolver.handleMenuItem(this, item)) {
                if (super.onOptionsItemSelected(item)) {
                    return true;
                }
                return false;
            }
        } else {
            startActivity(DeviceChecker.createShareIntent(this));
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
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
