package com.galvovex.qingbaijiang.base;

import com.galvovex.qingbaijiang.widget.ListViewOfNews;

/**
 * A fragment with a news list. bindListView hands the list's pull-to-refresh and load-more to the
 * listener when isRefreshData / isGetBootomData allow it; onLazyLoad runs the first time the
 * fragment is shown to the user.
 */
public abstract class NewsListBaseFragment extends BaseFragment {
    private ListViewOfNews listView;
    private boolean lazyLoaded = false;

    public interface ListRefreshListener {
        void onMyRefresh();

        void onMyGetBootom();
    }

    protected abstract boolean isRefreshData();

    protected abstract boolean isGetBootomData();

    protected abstract void onLazyLoad();

    protected void bindListView(final ListViewOfNews listView, final ListRefreshListener listener) {
        this.listView = listView;
        listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isRefreshData()) {
                    listener.onMyRefresh();
                } else {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (isGetBootomData()) {
                    listener.onMyGetBootom();
                } else {
                    listView.setLoadingMore(false);
                }
            }
        });
    }

    protected void setLoadingMore(boolean loadingMore) {
        if (listView != null) {
            listView.setLoadingMore(loadingMore);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
