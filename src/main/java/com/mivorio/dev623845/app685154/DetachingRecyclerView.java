/*
 * RecyclerView that drops its adapter when detached from the window, recycling the item views it
 * held.
 */
package com.mivorio.dev623845.app685154;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context paramContext) {
        super(paramContext);
    }

    public DetachingRecyclerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public DetachingRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the current item views; no adapter is restored on
        // reattach here, so one must be set again.
        swapAdapter(null, true);
    }

}
