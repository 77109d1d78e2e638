package com.mivorio.dev623845.app685154;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;

    /**
     * Held weakly so the manager does not keep a detached view alive; cleared again on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * Returns paramColumnCount unchanged when there is no view, the width is still 0, or
     * multi-column is disabled.
     */
    protected final int computeSpanCount(int paramColumnCount) {
        RecyclerView localRecyclerView = recyclerViewRef.get();
        if (localRecyclerView == null)
            return paramColumnCount;

        // Width 0 means no layout yet; the listener recomputes once a size exists and then removes
        // itself.
        if (localRecyclerView.getWidth() == 0) {
            // We have not been laid out yet - let's wait until we have
            // a size before adding our span count.
            ViewTreeObserver localViewTreeObserver = localRecyclerView.getViewTreeObserver();
            localViewTreeObserver.addOnGlobalLayoutListener(new SpanUpdateListener(localRecyclerView));

            return paramColumnCount;
        }

        Context localContext = localRecyclerView.getContext();
        if (DisplayUtils.isMultiColumnEnabled(localContext)) {
            // Try up to nine larger column counts and keep the one whose column width
            // is closest to the reference column width; stop once the difference grows.
            int j = localRecyclerView.getWidth();
            // Reference column width for the requested count; paramColumnCount must be positive or
            // this divides by zero. Example: reference 1200, count 2 gives 600; view width 1000
            // gives 500 at count 2 (off by 100) and 333 at count 3 (off by 267), so 2 is kept.
            int k = DisplayUtils.getReferenceWidth(localContext) / paramColumnCount;
            int bestCount = paramColumnCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // The result always lies between paramColumnCount and paramColumnCount + 8.
            for (int step = 0; step < 9; step++) {
                int m = paramColumnCount + step;
                int n = Math.abs(j / m - k);
                if (n < bestDiff) {
                    bestCount = m;
                    bestDiff = n;
                } else if (n > previousDiff) {
                    return bestCount;
                }
                previousDiff = n;
            }
            return bestCount;
        }
        localRecyclerView.getWidth();

        return paramColumnCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView paramRecyclerView) {
        super.onAttachedToWindow(paramRecyclerView);

        recyclerViewRef = new WeakReference<>(paramRecyclerView);
        // Starts from the requested count, which setSpanCount keeps in spanCount; the adjusted
        // count goes to super.setSpanCount so that a later attach starts from the request again.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView paramRecyclerView, RecyclerView.Recycler paramRecycler) {
        super.onDetachedFromWindow(paramRecyclerView, paramRecycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int paramInt) {
        super.setSpanCount(paramInt);

        this.spanCount = paramInt;
    }

    public ColumnGridLayoutManager(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
    }

    protected final class SpanUpdateListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView paramRecyclerView) {
            recyclerView = paramRecyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            RecyclerView localRecyclerView = recyclerView;
            // Before Jelly Bean only the deprecated removeGlobalOnLayoutListener exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                localRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                localRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
