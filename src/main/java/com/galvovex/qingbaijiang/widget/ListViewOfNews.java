/*
 * A gesture is measured by two points only, the y of ACTION_DOWN and of ACTION_UP, and their
 * difference is converted to dp. Refresh is checked before load-more. Each one needs its own flag
 * clear and the list at the matching end: first row visible for refresh, last row visible for
 * load-more.
 */
package com.galvovex.qingbaijiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its top and loads more when pushed up at its end.
 * Each stays running until onRefreshComplete() / setLoadingMore(false).
 */
public class ListViewOfNews extends ListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;
    private OnRefreshListener onRefreshListener;
    private float downY;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && onRefreshListener != null) {
            // At density 2, a finger going from y=10 to y=600 px pulls 295 dp down; going from 600
            // to 10, it pushes 295 dp up.
            float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
            if (pulled > PULL_DISTANCE_DP && !refreshing && getFirstVisiblePosition() == 0) {
                refreshing = true;
                onRefreshListener.onRefresh();
            } else if (pulled < -PULL_DISTANCE_DP && !loadingMore && getLastVisiblePosition() == getCount() - 1) {
                loadingMore = true;
                onRefreshListener.onLoadMore();
            }
        }
        // Every event still goes to ListView, so scrolling and clicks keep working; without a
        // listener, the up event triggers nothing.
        return super.onTouchEvent(event);
    }
}
