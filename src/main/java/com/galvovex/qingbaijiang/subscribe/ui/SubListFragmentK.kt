/*
 * Shows recommended subscription columns in a grid for a parent Column taken from the arguments,
 * but only while the user is logged out. It also requests pages of the user's subscriptions on
 * pull-refresh and load-more. initData creates SubscribeListPresenter and, when logged out, asks
 * for recommendations; getRecSubColumns turns at most 20 of them into grid cells. Both list
 * gestures reload the recommendations and request a subscription page. They share pageNum and the
 * isRefresh and isLoadMore flags with getMySubscribe and showLoading. Errors reported by the
 * presenter go through setErrorState, which ends all loading and shows the error layout.
 */
package com.galvovex.qingbaijiang.subscribe.ui

import android.os.Bundle
import android.view.View
import com.galvovex.qingbaijiang.R
import com.galvovex.qingbaijiang.base.NewsListBaseFragment
import com.galvovex.qingbaijiang.bean.Column
import com.galvovex.qingbaijiang.common.SubscribeEvents
import com.galvovex.qingbaijiang.subscribe.presenter.SubscribeListPresenter
import com.galvovex.qingbaijiang.subscribe.adapter.SubGridAdapter
import com.galvovex.qingbaijiang.subscribe.view.SubColumnsView
import com.galvovex.qingbaijiang.subscribe.view.SubscribeDataView
import com.galvovex.qingbaijiang.subscribe.view.SubscribeStateView
import com.galvovex.qingbaijiang.subscribe.bean.FolSubscribeBean
import com.galvovex.qingbaijiang.subscribe.bean.HomeSubscribeBean
import com.galvovex.qingbaijiang.subscribe.bean.RecSubscribeBean
import com.galvovex.qingbaijiang.util.LogUtil
import com.galvovex.qingbaijiang.util.NetworkUtil
import com.galvovex.qingbaijiang.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_sub_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubListFragmentK : NewsListBaseFragment(), NewsListBaseFragment.ListRefreshListener,
    SubGridAdapter.ItemClickListener, SubscribeStateView, SubscribeDataView, SubColumnsView {
    /**
     * Rebuilt on each recommendation reply that is handled.
     */
    private var gridAdapter: SubGridAdapter? = null

    private var subscribePresenter: SubscribeListPresenter? = null

    /**
     * isLoadMore and isRefresh record which list gesture is running; showLoading checks both flags
     * before showing the spinner.
     */
    private var isLoadMore = false


    //订阅父栏目
    var column: Column = Column()
    private var uid = ""
    /**
     * Starts at 1, but a pull-refresh resets it to 0 before requesting. Example: a refresh asks
     * for page 0 and its reply makes this 1; the next load-more asks for page 1 and its reply
     * makes it 2.
     */
    private var pageNum: Int = 1
    private var isRefresh = true


    private var mRecSubBean: RecSubscribeBean? = RecSubscribeBean()
    private var subFolBean: FolSubscribeBean = FolSubscribeBean()
    private var homeSubBean: HomeSubscribeBean = HomeSubscribeBean()
    private var sublistBean: HomeSubscribeBean.SublistBean = HomeSubscribeBean.SublistBean()

    private var mRecColData: ArrayList<RecSubscribeBean.RecSubColsBean> = ArrayList()

    private var dataList: ArrayList<HashMap<String, String>> = arrayListOf()

    private var mySubscribeList: ArrayList<HashMap<String, String>> = arrayListOf()
    private var recommendList: ArrayList<HashMap<String, String>> = arrayListOf()


    override fun initView() {
    }

    override fun initListener() {
    }

    override fun onLazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_list
    }

    override fun readArguments(bundle: Bundle?) {
        // The bundle must carry a Serializable Column under "column"; a null bundle or a missing
        // key makes this cast throw.
        column = bundle?.getSerializable("column") as Column
    }

    override fun isRefreshData(): Boolean {
        LogUtil.log("=======SubListFragmentK======", "=======isRefreshData======")
        return true
    }

    override fun isGetBootomData(): Boolean {
        LogUtil.log("=======SubListFragmentK======", "=======isGetBootomData======")
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        // Sticky events already posted for the two handlers at the end are delivered during this
        // call.
        EventBus.getDefault().register(this)
        //加载进度显示
        avloadingprogressbar.visibility = View.VISIBLE

        uid = if (getAccountInfo() != null) getAccountInfo()!!.uid.toString() + "" else ""

        //加载数据
        bindListView(sub_main_lv, this)
        subscribePresenter = SubscribeListPresenter(this, this)

        //没有登录
        if (!readApp.isLogins) {
            /**
             * 推荐
             */
            subscribePresenter?.loadRecSubColumns("" + column.columnId, uid)
        }

    }

    override fun onItemClick(i: Int) {
        // Only shows the tapped index; nothing else happens.
        ToastUtil.show(context, "=====" + i)
    }


    /**
     * 我的订阅
     */
    override fun getMySubscribe(result: String) {
        // The page has come: the next load-more asks for the one after it, and the pull or
        // load-more that asked for it ends.
        pageNum++
        sub_main_lv.onRefreshComplete()
        setLoadingMore(false)
    }

    /**
     * 推荐订阅
     */
    override fun getRecSubColumns(result: String) {
        //转化Json
        if (result != "") {
            // Reached only for a non-empty reply; an empty one skips all layout changes but still
            // hides the spinner at the end.
            mRecSubBean = RecSubscribeBean.objectFromData(result)
            //未登录时推荐显示
            if (!readApp.isLogins) {
                // While logged in, the parsed reply is ignored. A null bean switches to the error
                // layout with the no-data text instead of the grid.
                if (mRecSubBean != null) {
                    layout_error.visibility = View.GONE
                    // The explore layout that holds the grid is shown and the main list layout is
                    // hidden.
                    sub_recommend_explore_lay.visibility = View.VISIBLE
                    sub_recommend_main_lay.visibility = View.GONE

                    if (mRecColData != null) {
                        mRecColData.clear()
                    }
                    if(mRecSubBean?.recSubCols != null){
                        // If the bean has no column list, mRecColData stays the list that was just
                        // cleared, so the grid gets zero cells.
                        mRecColData = mRecSubBean?.recSubCols as ArrayList<RecSubscribeBean.RecSubColsBean>
                    }

                    if (dataList != null) {
                        dataList.clear()
                    }

                    //展示前20个
                    var size = if(mRecColData != null && mRecColData.size>0){
                        if(mRecColData.size >= 20){
                            20
                        }else{
                            mRecColData.size
                        }//子项大于20条
                    } else {
                        0
                    }//空

                    // With a size of 0 the range 0..-1 is empty, so no cells are added.
                    for (index in 0..(size-1)) {
                        //点击id，订阅按钮状态，图片，名称
                        var map = HashMap<String, String>()
                        // Cells carry id, url, name and state as strings; unlike the activity's
                        // rows they have no context key.
                        map.put("id", mRecColData.get(index).columnID.toString() + "")
                        map.put("url", mRecColData.get(index).imgUrl.toString() + "")
                        map.put("name", mRecColData.get(index).columnName.toString() + "")
                        map.put("state", mRecColData.get(index).isIsSubscribed.toString() + "")
                        dataList.add(map)
                    }
                    // context!! requires the fragment to still be attached when the reply arrives.
                    gridAdapter = SubGridAdapter(dataList, context!!, activity, this)
                    sub_recommend_gv.adapter = gridAdapter
                } else {
                    //设置错误状态
                    layout_error.visibility = View.VISIBLE
                    view_error_tv.setText(resources.getString(R.string.sub_rec_no_data))
                    sub_recommend_explore_lay.visibility = View.GONE
                    sub_recommend_main_lay.visibility = View.GONE
                    ToastUtil.show(context, resources.getString(R.string.sub_rec_no_data))
                }

            }
        }
        //隐藏加载进度
        avloadingprogressbar.visibility = View.GONE
    }

    override fun showLoading() {
        if (!isRefresh && !isLoadMore) {
            avloadingprogressbar.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        avloadingprogressbar.visibility = View.GONE
    }

    /**
     * The error text is not used; the same network_error toast as in showNetError is shown.
     */
    override fun showError(error: String?) {
        setErrorState(true)
        ToastUtil.show(mContext, resources.getString(R.string.network_error))
    }

    //切换失败的状态
    fun setErrorState(isError: Boolean) {
        // Ends every kind of loading at once (spinner, pull-refresh and load-more) before showing
        // the error layout.
        if (isError) {
            hideLoading()
            sub_main_lv.onRefreshComplete()
            setLoadingMore(false)
            layout_error.visibility = View.VISIBLE
        } else {
            showLoading()
            layout_error.visibility = View.GONE
        }
    }

    override fun showNetError() {
        setErrorState(true)
        ToastUtil.show(mContext, resources.getString(R.string.network_error))
    }

    override fun onMyRefresh() {
        // When offline nothing is requested; only the pull-refresh indicator is ended.
        if (NetworkUtil.isConnected(mContext)) {
            isRefresh = true
            isLoadMore = false
            // A refresh restarts paging at 0; getMySubscribe advances the page when it arrives.
            pageNum = 0

            subscribePresenter?.loadRecSubColumns("" + column.columnId, uid)

            // 我的订阅
            subscribePresenter?.loadMySubscribe(uid,"" + pageNum, "1")

        } else {
            ToastUtil.show(mContext, resources.getString(R.string.network_error))
            sub_main_lv.onRefreshComplete()
        }
    }

    override fun onMyGetBootom() {
        if (NetworkUtil.isConnected(mContext)) {
            // These flags mark a load-more, so showLoading keeps the spinner hidden while it runs.
            isRefresh = false
            isLoadMore = true

            // Load-more asks for the page after the last one received.
            subscribePresenter?.loadRecSubColumns("" + column.columnId, uid)

            // 我的订阅
            subscribePresenter?.loadMySubscribe(uid,"" + pageNum, "1")

        } else {
            ToastUtil.show(mContext, resources.getString(R.string.network_error))
            // When offline only the load-more state is ended. pageNum is unchanged, so the next
            // attempt asks for the same page.
            setLoadingMore(false)
        }
    }

    /**
     * Because this is sticky, the last posted login event reaches the fragment when it registers;
     * the handler only logs it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subRecLogin(subRecLoginEvent: SubscribeEvents.SubDetailLoginEvent) {
        LogUtil.log("====subRecLogin====", "====SubListFragment====")
    }

    /**
     * Also sticky and delivered on registration; a logout only writes a log line and reloads
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subRecLoginout(subRecLoginoutEvent: SubscribeEvents.SubRecLoginoutEvent) {
        LogUtil.log("====subRecLoginout====", "====SubListFragment====")
    }
}
