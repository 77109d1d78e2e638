/*
 * Stand-in for the ad service's loader: the ad service is not part of this app and is not rebuilt
 * here. load() puts one plain banner (a solid bar with the word "Ad") into the screen's ad layout,
 * once, and leaves the layout's visibility to the screen.
 */
package com.mivorio.dev623845.app685154;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {

    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout == null || adLayout.getChildCount() > 0) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        banner.setTextColor(Color.BLACK);
        adLayout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density)));
    }

    public static void onActivityCreated() {
    }
}
