// Stand-in for the XRecyclerView library (not served by any registry): a RecyclerView that asks
// its LoadingListener to refresh when pulled down at the top, and to load more when a scroll stops
// with the last row shown. Progress styles are accepted and not drawn.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;
    private LoadingListener loadingListener;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean noMore = false;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * The style is ignored in this stub, unlike XRecyclerView, which applies it to its refresh
     * header's indicator.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Ignored here as well, whereas XRecyclerView applies it to its load-more footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        refreshing = false;
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && loadingListener != null && !refreshing
                && (event.getY() - downY) / getResources().getDisplayMetrics().density > PULL_DISTANCE_DP
                && !canScrollVertically(-1)) {
            refreshing = true;
            loadingListener.onRefresh();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !loadingMore && !refreshing && !noMore
                && getAdapter() != null && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
