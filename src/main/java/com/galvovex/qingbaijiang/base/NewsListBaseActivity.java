package com.galvovex.qingbaijiang.base;

/**
 * A screen with a news list: the subclass answers whether pull-to-refresh and load-more fetch
 * data, and its ListRefreshListener does the fetching.
 */
public abstract class NewsListBaseActivity extends BaseActivity {

    public interface ListRefreshListener {
        void onMyRefresh();

        void onMyGetBootom();
    }

    protected abstract boolean isRefreshData();

    protected abstract boolean isGetBootomData();
}
