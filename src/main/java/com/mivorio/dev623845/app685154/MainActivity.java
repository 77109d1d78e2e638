/*
 * Launcher screen: the dashboard set to keep its action bar shown and to display an ad.
 */
package com.mivorio.dev623845.app685154;

/**
 * The launcher: the dashboard with its action bar and an ad.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }
}
