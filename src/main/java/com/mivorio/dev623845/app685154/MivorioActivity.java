/*
 * Subclasses answer the abstract questions (titles, content view, ad choices), and onCreate
 * applies them in a fixed order: theme, window creation, title, content view, then the ad layout.
 * The ad layout lookup needs the content view already in place, so setupContentView must inflate a
 * layout that contains contentAdLayout. onCreate does not call setupToolbar, so the Up arrow
 * appears only where a subclass calls it.
 */
package com.mivorio.dev623845.app685154;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of the gallery screens: theme, title and content view, the ad layout, and the action bar
 * with its Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean shouldHideAds();

    public abstract String[] getActivityClasses();

    protected abstract String getTitleText();

    protected abstract String getActionBarTitle();

    protected abstract boolean shouldHideAdLayout();

    protected abstract void setupContentView();

    /**
     * The theme the manifest gives this activity (or the application's).
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the app theme when this activity's own component can't be found.
            return R.style.AppTheme;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window decor from it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setTitle(getTitleText());
        setupContentView();
        // shouldHideAds hides the layout outright; otherwise loadAds still hides it when
        // shouldHideAdLayout says so.
        if (shouldHideAds()) {
            findViewById(R.id.contentAdLayout).setVisibility(View.GONE);
        } else {
            loadAds();
        }
    }

    public void loadAds() {
        findViewById(R.id.contentAdLayout).setVisibility(shouldHideAdLayout() ? View.GONE : View.VISIBLE);
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // This is null when the theme has no action bar; the title and the Up arrow are then
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is tried first; any other item falls through to the default handling.
        return GalleryIdResolver.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {

        /**
         * Whether the app's ad setting (the ad network it names, "none" for no ads) is value.
         */
        public boolean matches(Activity activity, String value) {
            return activity.getString(R.string.ad_network).equals(value);
        }
    }
}
