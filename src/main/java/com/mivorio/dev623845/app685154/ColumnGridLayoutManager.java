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
     * Returns columnCount unchanged when there is no view, the width is still 0, or
     * multi-column is disabled.
     */
    protected final int computeSpanCount(int columnCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
            return columnCount;

        // Width 0 means no layout yet; the listener recomputes once a size exists and then removes
        // itself.
        if (recyclerView.getWidth() == 0) {
            // We have not been laid out yet - let's wait until we have
            // a size before adding our span count.
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));

            return columnCount;
        }

        Context context = recyclerView.getContext();
        if (DisplayUtils.isMultiColumnEnabled(context)) {
            // Try up to nine larger column counts and keep the one whose column width
            // is closest to the reference column width; stop once the difference grows.
            int viewWidth = recyclerView.getWidth();
            // Reference column width for the requested count; columnCount must be positive or
            // this divides by zero. Example: reference 1200, count 2 gives 600; view width 1000
            // gives 500 at count 2 (off by 100) and 333 at count 3 (off by 267), so 2 is kept.
            int referenceColumnWidth = DisplayUtils.getReferenceWidth(context) / columnCount;
            int bestCount = columnCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // The result always lies between columnCount and columnCount + 8.
            for (int step = 0; step < 9; step++) {
                int count = columnCount + step;
                int diff = Math.abs(viewWidth / count - referenceColumnWidth);
                if (diff < bestDiff) {
                    bestCount = count;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    return bestCount;
                }
                previousDiff = diff;
            }
            return bestCount;
        }
        return columnCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        recyclerViewRef = new WeakReference<>(recyclerView);
        // Starts from the requested count, which setSpanCount keeps in spanCount; the adjusted
        // count goes to super.setSpanCount so that a later attach starts from the request again.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        this.spanCount = spanCount;
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class SpanUpdateListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Before Jelly Bean only the deprecated removeGlobalOnLayoutListener exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
