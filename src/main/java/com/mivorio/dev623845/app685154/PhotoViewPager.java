/*
 * ViewPager for the photo viewer with the two standard constructors, so it can be built in code or
 * inflated from layout XML, plus a package-visible page-change listener field.
 */
package com.mivorio.dev623845.app685154;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    ViewPager.OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
