/*
 * Shows the subscribable columns of one category, whose cid comes from the launch arguments, and
 * lets the user follow or unfollow them. initData asks SubColumnsPresenter for the columns, and
 * the JSON comes back through getSubColumnsView. If the response has sort groups, a left tab
 * column drives a right ViewPager of SubSortFragmentK pages, and the two are kept in step through
 * currentPage. Otherwise a flat list is built through SubColumnAdapter. Sticky EventBus events
 * start follow requests. A successful request posts SubFreshEvent, whose handler flips the
 * subscribed flag in the shared moreBean and refreshes whichever view is showing.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.ReaderApplication;
import com.galvovex.qingbaijiang.base.BaseActivity;
import com.galvovex.qingbaijiang.common.SubscribeEvents;
import com.galvovex.qingbaijiang.digital.callback.SubscribeCallback;
import com.galvovex.qingbaijiang.digital.b.DigitalEditionHelper;
import com.galvovex.qingbaijiang.memberCenter.ui.NewLoginActivity;
import com.galvovex.qingbaijiang.subscribe.presenter.SubColumnsPresenter;
import com.galvovex.qingbaijiang.subscribe.presenter.SubFollowPresenter;
import com.galvovex.qingbaijiang.subscribe.adapter.SubColumnAdapter;
import com.galvovex.qingbaijiang.subscribe.view.BaseLoadView;
import com.galvovex.qingbaijiang.subscribe.view.SubColumnsView;
import com.galvovex.qingbaijiang.subscribe.bean.FolSubscribeBean;
import com.galvovex.qingbaijiang.subscribe.bean.MoreSubscribeBean;
import com.galvovex.qingbaijiang.util.LogUtil;
import com.galvovex.qingbaijiang.util.ToastUtil;
import com.galvovex.qingbaijiang.widget.ListViewOfNews;
import com.igexin.sdk.PushManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubMoreActivity extends BaseActivity implements BaseLoadView,
        SubColumnsView {

    @Bind(R.id.sub_more_search_lay)
    LinearLayout subMoreSearchLay;
    @Bind(R.id.sub_more_search_et)
    EditText subMoreSearchEt;
    @Bind(R.id.sub_more_search_iv)
    ImageView subMoreSearchIv;
    @Bind(R.id.sub_more_lv)
    ListViewOfNews subMoreLv;
    @Bind(R.id.sub_more_sort_lay)
    LinearLayout subMoreSortLay;
    @Bind(R.id.sub_more_sort_left_lay)
    LinearLayout subSortLeftLay;
    @Bind(R.id.sub_more_sort_sv)
    ScrollView subSortLeftSv;
    @Bind(R.id.sub_more_sort_vp)
    ViewPager subSortRightVp;
    @Bind(R.id.sub_error_lay)
    LinearLayout subErrorLay;
    @Bind(R.id.app_loading_bar)
    AVLoadingIndicatorView loadingBar;
    /**
     * Last follow flag received from SubMoreAddEvent; it decides whether followState becomes "1"
     * or "0".
     */
    private boolean follow = false;
    private String cid;
    private String uid;
    private String columnId;
    private String followState;
    /**
     * Backing list of the flat-mode adapter. initSubCols refills it in place, so the adapter keeps
     * seeing the same list object.
     */
    private ArrayList<HashMap<String, String>> subColsData = new ArrayList<>();
    private SubColumnAdapter subMoreAdapter = null;
    private FSPagerAdapter sortPagerAdapter = null;
    /**
     * Latest parsed response. getSubColumnsView replaces it, subFreshRecState mutates it, and the
     * pager adapter hands it to every page.
     */
    private MoreSubscribeBean moreBean = new MoreSubscribeBean();
    FolSubscribeBean followBean = new FolSubscribeBean();
    private SubColumnsPresenter presenter = null;
    private SubFollowPresenter followPresenter = null;
    /**
     * Index of the last page handled by onPageSelected, starting at 0. It is compared against to
     * avoid re-highlighting the same tab.
     */
    private int currentPage = 0;
    /**
     * Parallel arrays indexed by tab position, sized to the number of sort groups when a response
     * is shown.
     */
    private TextView[] sortTextViews;
    private View[] sortItemViews;
    /**
     * Cached sizes of the left scroll panel; 0 means not yet measured, so the getters recompute it
     * on the next call.
     */
    private int panelHeight = 0;
    private int halfPanelHeight = 0;

    /**
     * Keeps the left tab column in step with the pager. It is also called directly, not only by
     * the ViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Needed for the direct calls at setup and after a refresh, where the pager may not
            // yet be on the given page.
            if (subSortRightVp.getCurrentItem() != position) {
                subSortRightVp.setCurrentItem(position);
            }
            // With currentPage starting at 0, the setup call for page 0 skips this block. That is
            // why getSubColumnsView highlights and scrolls tab 0 itself beforehand.
            if (currentPage != position) {
                highlightSortTab(position);
                scrollSortListTo(position);
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. Because both handlers are sticky, an
        // event posted before registration is delivered right away.
        EventBus.getDefault().register(this);
        loadingBar.setVisibility(View.VISIBLE);
        // TYPE_NULL stops the soft keyboard from appearing, so the field only serves as a tap
        // target for opening search.
        subMoreSearchEt.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void initData() {
        // Falls back to an empty uid when there is no account.
        uid = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
        subMoreAdapter = new SubColumnAdapter(subColsData, this, this);
        subMoreLv.setAdapter(subMoreAdapter);
        presenter = new SubColumnsPresenter(this);
        // Asynchronous; the result arrives in getSubColumnsView, which also hides the loading bar
        // shown in initView.
        presenter.loadSubColumns(cid, uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_more;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // String concatenation turns a missing "cid" into the text "null" rather than a null
        // reference.
        cid = "" + savedInstanceState.getString("cid");
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.subscribe_search);
    }

    /**
     * All three search views open the search screen with the same category cid.
     */
    @OnClick({R.id.sub_more_search_lay, R.id.sub_more_search_et, R.id.sub_more_search_iv})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.sub_more_search_lay:
            case R.id.sub_more_search_et:
            case R.id.sub_more_search_iv:
                intent.setClass(this, SearchSubActivityK.class);
                intent.putExtra("cid", cid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getSubColumnsView(String json) {
        // Null or empty JSON leaves every layout as it was; only the loading bar is hidden, at the
        // end of the method.
        if (json == null || json.equals("")) {

        } else {
            moreBean = MoreSubscribeBean.objectFromData(json);
            if (moreBean != null) {
                if (moreBean.isSuccess()) {
                    //分类下的组件
                    if (moreBean.getSortSubCols() != null && moreBean.getSortSubCols().size() > 0) {
                        subMoreSortLay.setVisibility(View.VISIBLE);
                        subMoreLv.setVisibility(View.GONE);
                        subErrorLay.setVisibility(View.GONE);
                        if (moreBean.getSortSubCols() != null && moreBean.getSortSubCols().size() > 0) {
                            sortTextViews = new TextView[moreBean.getSortSubCols().size()];
                            sortItemViews = new View[moreBean.getSortSubCols().size()];
                            if (subSortLeftLay != null) {
                                // Clears earlier tabs so that a second response does not append a
                                // duplicate set.
                                subSortLeftLay.removeAllViews();
                            }
                            for (int i = 0; i < moreBean.getSortSubCols().size(); i++) {
                                View leftItemView = LayoutInflater.from(this).inflate(R.layout.item_sub_sort, null);
                                // The view id doubles as the tab index, and onItemClick turns it
                                // back into a page number through getId.
                                leftItemView.setId(i);
                                TextView tvSort = leftItemView.findViewById(R.id.item_sub_sort_tv);
                                String sortName = moreBean.getSortSubCols().get(i).getSortSubColum().getColumnName();
                                // Names longer than three characters are broken after the second
                                // character; for example, "ABCDE" is shown as "AB" over "CDE". A
                                // three-character name stays on one line.
                                if (sortName.length() > 3) {
                                    sortName = sortName.substring(0, 2) + "\n" + sortName.substring(2, sortName.length());
                                }
                                tvSort.setText(sortName);
                                sortTextViews[i] = tvSort;
                                sortItemViews[i] = leftItemView;
                                subSortLeftLay.addView(leftItemView);
                                final int position = i;
                                leftItemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onItemClick(v, position);
                                    }
                                });
                            }
                            // Sets up tab 0 explicitly, since the onPageSelected(0) call below
                            // only records currentPage while it is still 0.
                            highlightSortTab(0);
                            scrollSortListTo(0);
                            pageChangeListener.onPageSelected(0);
                            subSortRightVp.addOnPageChangeListener(pageChangeListener);
                            // The adapter's constructor reads moreBean, so the new response must
                            // already be assigned to it, as it was above.
                            sortPagerAdapter = new FSPagerAdapter(getSupportFragmentManager());
                            subSortRightVp.setAdapter(sortPagerAdapter);
                        }
                    } else {//非分类下的组件
                        subMoreSortLay.setVisibility(View.GONE);
                        subMoreLv.setVisibility(View.VISIBLE);
                        subErrorLay.setVisibility(View.GONE);
                        // Refill the shared list before notifying, so the adapter sees the new
                        // rows.
                        initSubCols(moreBean);
                        subMoreAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The server answered but reported failure: show the error layout along with
                    // the server's message.
                    subMoreSortLay.setVisibility(View.GONE);
                    subMoreLv.setVisibility(View.GONE);
                    subErrorLay.setVisibility(View.VISIBLE);

                    ToastUtil.show(this, "" + moreBean.getMsg());
                }
            } else {
                // The JSON could not be parsed into a bean, so only the error layout is shown.
                subMoreSortLay.setVisibility(View.GONE);
                subMoreLv.setVisibility(View.GONE);
                subErrorLay.setVisibility(View.VISIBLE);
            }
        }
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // The error text passed in is not shown; the user always sees the generic network-error
        // message.
        showError(true);
        ToastUtil.show(mContext, super.getResources().getString(R.string.network_error));
    }

    /**
     * true shows the error layout and hides loading; false does the reverse.
     */
    public void showError(boolean show) {
        if (show) {
            hideLoading();
            subErrorLay.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            showLoading();
            subErrorLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {

    }

    public void showException(String error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 定制专栏
     */

    public void subColFollow() {
        // Re-read here because the user may have logged in after initData ran.
        uid = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
        // followPresenter is created in subMoreAddEV just before this call. The push client id is
        // sent with the follow request.
        followPresenter.followSubColumn(uid, columnId, followState,
                PushManager.getInstance().getClientid(ReaderApplication
                        .getInstace().getApplicationContext()),
                new SubscribeCallback() {

                    @Override
                    public void onError(Object error) {
                        // The callback delivers the error and the result as Object, and both are
                        // cast to String.
                        handleFailure((String) error);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((String) result);
                    }

                    @Override
                    public void onFinish() {

                    }

                    /**
                     * 请求到数据进行处理
                     */
                    public void handleSuccess(String followInfo) {
                        if (followInfo == null || followInfo.equals("")) {

                        } else {
                            followBean = FolSubscribeBean
                                    .objectFromData(followInfo);
                            // Only the first entry of the response's cid list decides the outcome
                            // and the message shown.
                            if (followBean != null && 0 < followBean.getCids().size()) {
                                if (followBean.getCids().get(0).isSuccess()) {
                                    // The activity receives its own event in subFreshRecState,
                                    // which flips the local subscribed flag for that column.
                                    EventBus.getDefault().post(new SubscribeEvents.SubFreshEvent(true, followBean.getCids().get(0).getCid() + ""));
                                    ToastUtil.show(SubMoreActivity.this, followBean.getCids().get(0).getMsg());
                                } else {
                                    ToastUtil.show(SubMoreActivity.this, followBean.getCids().get(0).getMsg());
                                }
                            }
                            // Posted for any non-empty response, whether or not the follow
                            // succeeded or parsed.
                            EventBus.getDefault().post(new SubscribeEvents.FollowDoneEvent(true));
                        }
                    }

                    /**
                     * 请求服务器,处理失败
                     */
                    public void handleFailure(String errorServer) {
                        // Every failure shows the same fixed message, whatever error text the
                        // callback passed in.
                        ToastUtil.show(SubMoreActivity.this, "订阅操作失败");
                    }


                });
    }


    /**
     * Greys out every tab except position and highlights that one. It needs the arrays built in
     * getSubColumnsView and a position within their length.
     */
    private void highlightSortTab(int position) {
        for (int i = 0; i < sortTextViews.length; i++) {
            if (i != position) {
                sortTextViews[i].setBackgroundResource(R.color.color_histroy_gray);
                sortTextViews[i].setTextColor(getResources().getColor(R.color.text_color_333));
            }
        }
        sortTextViews[position].setBackgroundResource(R.color.white);
        sortTextViews[position].setTextColor(getResources().getColor(R.color.pay_change));
    }

    private void scrollSortListTo(int index) {
        // Centres the item in the panel by subtracting half the panel height from the item's top
        // and adding half the item's height. For example, with the item's top at 600, an item
        // height of 100 and a panel height of 400: 600 - 200 + 50 = 450.
        int top = sortItemViews[index].getTop() - getHalfPanelHeight() + getViewHeight(sortItemViews[index]) / 2;
        subSortLeftSv.smoothScrollTo(0, top);
    }

    private int getHalfPanelHeight() {
        // If this runs before layout, the height is 0 and stays uncached, so a later call measures
        // it again.
        if (halfPanelHeight == 0) {
            halfPanelHeight = getPanelHeight() / 2;
        }
        return halfPanelHeight;
    }

    private int getPanelHeight() {
        if (panelHeight == 0) {
            panelHeight = subSortLeftSv.getBottom() - subSortLeftSv.getTop();
        }
        return panelHeight;
    }

    private int getViewHeight(View view) {
        return view.getBottom() - view.getTop();
    }


    /**
     * Holds one SubSortFragmentK per sort group, in the same order as the left tabs.
     */
    public class FSPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments;

        public FSPagerAdapter(FragmentManager fm) {
            super(fm);
            // Builds the page list at construction time from the activity's current moreBean.
            buildFragments(moreBean);
        }

        public void buildFragments(MoreSubscribeBean bean) {
            ArrayList<Fragment> fragments = new ArrayList<>();
            // Page count comes from the activity's moreBean, so it always matches the number of
            // tabs created from the same bean.
            int fragmentCount = moreBean.getSortSubCols().size();
            for (int i = 0; i < fragmentCount; i++) {
                SubSortFragmentK fragment = new SubSortFragmentK();
                Bundle bundle = new Bundle();
                // Each page gets the whole bean, its own column id and the category cid.
                bundle.putSerializable("submorebean", moreBean);
                bundle.putInt("col_id", moreBean.getSortSubCols().get(i).getSortSubColum().getColumnID());
                bundle.putString("cid", cid);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            setFragments(fragments);
        }

        private void setFragments(ArrayList<Fragment> fragments) {
            // Empties the old list before it is replaced by the new one.
            if (this.fragments != null) {
                this.fragments.clear();
            }
            this.fragments = fragments;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale, so each notifyDataSetChanged makes the ViewPager drop its
            // pages and ask getItem for them again.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Ignored in the digital edition. Otherwise the tab's view id, which is its index, selects the
     * page, and the page listener then updates the highlight and the scroll position.
     */
    public void onItemClick(View view, int position) {
        if (!DigitalEditionHelper.isDigitalEdition()) {
            subSortRightVp.setCurrentItem(view.getId());
        }
    }

    /**
     * 加载非分类下的订阅组件
     */
    public void initSubCols(MoreSubscribeBean moreSubscribeBean) {
        // Cleared in place rather than replaced, because the adapter holds this same list.
        if (subColsData != null) {
            subColsData.clear();
        }
        for (int i = 0; i < moreSubscribeBean.getSubCols().size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Every value is stored as text; "state" becomes "true" or "false".
            map.put("id", moreSubscribeBean.getSubCols().get(i).getColumnID() + "");
            map.put("url", moreSubscribeBean.getSubCols().get(i).getImgUrl() + "");
            map.put("name", moreSubscribeBean.getSubCols().get(i).getColumnName() + "");
            map.put("context", moreSubscribeBean.getSubCols().get(i).getDescription() + "");
            map.put("state", moreSubscribeBean.getSubCols().get(i).isIsSubscribed() + "");
            subColsData.add(map);
        }
    }

    /**
     * 是否订阅该栏目
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subMoreAddEV(SubscribeEvents.SubMoreAddEvent eventItem) {
        // Stores the requested column and direction in fields, where subColFollow reads them.
        follow = eventItem.follow;
        columnId = eventItem.columnId;
        LogUtil.debug("====subMoreAddEV====" + follow, "========" + columnId);
        if (follow) {
            followState = "1";
        } else {
            followState = "0";
        }
        // Logged-in users send the request right away. Others are sent to the login screen, and no
        // request is made.
        if (readApp.isLogins) {
            followPresenter = new SubFollowPresenter(this);
            subColFollow();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 接收事件 刷新数据 订阅状态
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subFreshRecState(SubscribeEvents.SubFreshEvent event) {
        // Only successful events change anything; a failed event leaves the bean and views
        // untouched.
        LogUtil.debug("====subFreshRecState====", "====SubMoreActivity====" + event.success);
        if (event.success) {
            // In grouped mode every sort group is scanned, so a column listed in several groups is
            // toggled in each. Ids are compared as text.
            if (moreBean.getSortSubCols() != null && moreBean.getSortSubCols().size() > 0) {
                for (int i = 0; i < moreBean.getSortSubCols().size(); i++) {
                    for (int j = 0; j < moreBean.getSortSubCols().get(i).getSubCols().size(); j++) {
                        if ((moreBean.getSortSubCols().get(i).getSubCols().get(j).getColumnID() + "").equals(event.columnId)) {
                            boolean follow = moreBean.getSortSubCols().get(i).getSubCols().get(j).isIsSubscribed();
                            // The flag is flipped rather than set, so each delivered event
                            // reverses the stored state once.
                            moreBean.getSortSubCols().get(i).getSubCols().get(j).setIsSubscribed(!follow);
                        }
                    }
                }
                // With currentPage unchanged, this only makes sure the pager is on the current
                // page. notifyDataSetChanged then makes it request its pages again.
                pageChangeListener.onPageSelected(currentPage);
                sortPagerAdapter.notifyDataSetChanged();
            } else {
                // Flat mode updates the matching column, then rebuilds the shared list so the
                // adapter shows the new state.
                for (int i = 0; i < moreBean.getSubCols().size(); i++) {
                    if ((moreBean.getSubCols().get(i).getColumnID() + "").equals(event.columnId)) {
                        boolean follow = moreBean.getSubCols().get(i).isIsSubscribed();
                        moreBean.getSubCols().get(i).setIsSubscribed(!follow);
                    }
                }
                initSubCols(moreBean);
                subMoreAdapter.notifyDataSetChanged();
            }

        }
    }

}
