/*
 * Shows one subscription column: a collapsing header with the column's picture, name, subscriber
 * count, description and subscribe button, above a paged article list. initData builds both
 * presenters and asks for page zero; the response string reaches getSubDetailViewK, which fills
 * the header through initTitleData and the list through initListData. Paging state (pageNum,
 * lastFileID, rowNumber, isRefresh, isLoadMore) is reset on refresh and on login, and advanced
 * after each non-empty page. type and showAdd carry the subscription status shared by the header,
 * the scroll handler and the follow callback. EventBus is registered in initListeners and
 * unregistered in onDestroy.
 */
package com.galvovex.qingbaijiang.subscribe.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.qingbaijiang.R
import com.galvovex.qingbaijiang.ReaderApplication
import com.galvovex.qingbaijiang.base.BaseActivity
import com.galvovex.qingbaijiang.bean.Column
import com.galvovex.qingbaijiang.common.ReaderHelper
import com.galvovex.qingbaijiang.common.SubscribeEvents
import com.galvovex.qingbaijiang.core.AppConfig
import com.galvovex.qingbaijiang.core.ShareHelper
import com.galvovex.qingbaijiang.digital.callback.SubscribeCallback
import com.galvovex.qingbaijiang.memberCenter.ui.NewLoginActivity
import com.galvovex.qingbaijiang.subscribe.adapter.SubDetailAdapter
import com.galvovex.qingbaijiang.subscribe.bean.DetailSubscribeBean
import com.galvovex.qingbaijiang.subscribe.bean.FolSubscribeBean
import com.galvovex.qingbaijiang.subscribe.presenter.SubDetailPresenter
import com.galvovex.qingbaijiang.subscribe.presenter.SubFollowPresenter
import com.galvovex.qingbaijiang.subscribe.view.SubColumnsView
import com.galvovex.qingbaijiang.subscribe.view.SubDetailView
import com.galvovex.qingbaijiang.util.DensityUtil
import com.galvovex.qingbaijiang.util.LogUtil
import com.galvovex.qingbaijiang.util.StringUtils
import com.galvovex.qingbaijiang.util.ToastUtil
import com.igexin.sdk.PushManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.fragment_sub_detail.*

import java.math.BigDecimal
import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SubDetailActivityK : BaseActivity(), AppBarLayout.OnOffsetChangedListener, View.OnClickListener, SubDetailView, SubColumnsView {
    /**
     * Built over dataAllList itself, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    var adapter: SubDetailAdapter? = null
    /**
     * Last header state worked out by onOffsetChanged; null until the first offset callback, and
     * used so alpha resets run only on a change of state.
     */
    var state: CollapsingToolbarLayoutState? = null
    /**
     * Sent as text; goes up by one after each non-empty page and back to 0 on refresh or login.
     */
    var pageNum = 0
    /**
     * Size of the last page received, not a running total.
     */
    var rowNumber = 0
    var isRefresh = false
    /**
     * Also serves as "more may follow": true after a non-empty page, false after an empty one, and
     * onLoadMore sends nothing while it is false.
     */
    var isLoadMore = false
    var subDetailImlK: SubDetailPresenter? = null
    var subFollowImlK: SubFollowPresenter? = null
    var cid = ""
    var uid = ""
    /**
     * fileID of the last article of the last page; "0" asks for the start of the list.
     */
    var lastFileID = "0"
    /**
     * initTitleData sets "0" when the column is already subscribed and "1" when it is not; the
     * value goes unchanged to followSubColumn and is reset from the follow response.
     */
    var type = "0"//0  订阅  1  退订
    var logoUrl = ""
    /**
     * Set to false while a follow request started from onClick is pending; set back to true in
     * onFail and in onSuccess once the response is parsed.
     */
    var clickState = true
    var showAdd = true  //  true  显示加号  false  不显示加号
    var columnFullName = ""

    /**
     * The same instance is handed to the adapter in initData; initTitleData fills its fields in
     * place instead of replacing it.
     */
    var colBean = Column()
    var subFolBean = FolSubscribeBean()
    var subDetailBean = DetailSubscribeBean()
    var subDetailTitleBean = DetailSubscribeBean.SubcolumnBean()

    /**
     * Holds only the page just parsed; dataAllList collects all pages and backs the adapter.
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList()
    var dataAllList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Reused across pages as the input to ReaderHelper.getColumnArticalsList; only "articles"
     * changes from page to page.
     */
    var map: HashMap<String, Any> = HashMap()

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_detail
    }

    override fun readArguments(bundle: Bundle?) {
        // If an argument is missing, toString on the null result gives the text "null", not an
        // empty string.
        cid = bundle?.getString("cid").toString()
        columnFullName = bundle?.getString("columnFullName").toString()
        logoUrl = bundle?.getString("logourl").toString()
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun initData() {
        // The toolbar starts fully transparent; onOffsetChanged fades it in as the header
        // collapses.
        sub_detail_tb.alpha = 0f
        // Empty uid when no account is signed in.
        uid = if (accountInfo != null) accountInfo!!.uid.toString() + "" else ""
        subDetailImlK = SubDetailPresenter(this)
        subFollowImlK = SubFollowPresenter(this)
        // The first request uses page 0, lastFileID "0" and rowNumber 0, the same values onRefresh
        // resets to.
        subDetailImlK?.loadSubDetail(cid, uid, "" + pageNum, lastFileID, "" + rowNumber, "")
        adapter = SubDetailAdapter(this, dataAllList, 0, colBean)
        sub_detail_xrv.adapter = adapter
        sub_detail_xrv.setRefreshProgressStyle(22)
        sub_detail_xrv.setLoadingMoreProgressStyle(22)
        sub_detail_xrv.layoutManager = LinearLayoutManager(this)
        sub_detail_xrv.isNestedScrollingEnabled = true
        sub_detail_xrv.setLoadingListener(object : XRecyclerView.LoadingListener {
            // Resets paging so the next response replaces dataAllList instead of appending to it.
            override fun onRefresh() {
                isRefresh = true
                isLoadMore = false
                pageNum = 0
                lastFileID = "0"
                rowNumber = 0
                subDetailImlK?.loadSubDetail(cid, uid, "" + pageNum, lastFileID, "" + rowNumber, "")
            }

            // Requests only after a non-empty page, with the pageNum, lastFileID and rowNumber
            // that initListData stored from that page.
            override fun onLoadMore() {
                if (isLoadMore) {
                    isRefresh = false
                    isLoadMore = true
                    subDetailImlK?.loadSubDetail(cid, uid, "" + pageNum, lastFileID, "" + rowNumber, "")
                }
            }

        })
    }

    override fun setContentView(layoutResID: Int) {
        // On API 21 and later the window paints the system bar backgrounds, here transparent; this
        // must be set before the layout is applied.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        super.setContentView(layoutResID)
    }

    override fun getSubDetailViewK(str: String) {
        // An empty response is ignored. The header is filled only when subcolumn is present, but
        // the list is parsed for every successful response.
        if (str != "") {
            subDetailBean = DetailSubscribeBean.objectFromData(str)
            if (subDetailBean != null) {
                if (subDetailBean.isSuccess) {
                    if (subDetailBean != null && subDetailBean.subcolumn != null) {
                        subDetailTitleBean = subDetailBean.subcolumn
                        initTitleData()
                    }
                    initListData(str)
                }

            }
        }
    }

    /**
     * Acts only when the raw text contains "subArticallist"; otherwise no paging state or list
     * control is touched. Example: a first page of 20 articles whose last fileID is "88" leaves
     * pageNum 1, rowNumber 20 and lastFileID "88", so the next load-more sends "1", "88", "20".
     */
    fun initListData(str: String) {
        if (str.contains("subArticallist")) {
            var article = JSONObject(str).getString("subArticallist")
            if (!StringUtils.isBlank(article)) {
                //---------------  处理稿件 start-----------------
                map.put("version", "0")
                map.put("hasMore", true)
                map.put("articles", article)
                LogUtil.debug("=======articles=", article + "")
            } else {
                map.remove("articles")
            }
            dataList = ReaderHelper.getColumnArticalsList(map, 0)
            if (dataList.size > 0) {
                pageNum = pageNum + 1
                // Cleared only on a refresh, so load-more pages append to what is already shown.
                if (isRefresh) {
                    dataAllList.clear()
                }
                dataAllList.addAll(dataList)
                LogUtil.debug("-----------" + dataList.size, "=========" + dataList[dataList.size - 1]["fileID"])
                lastFileID = dataList[dataList.size - 1]["fileID"].toString()
                rowNumber = dataList.size
                // loadMoreComplete is called only when this response answered a load-more.
                if (isLoadMore) {
                    sub_detail_xrv.loadMoreComplete()
                }
                isLoadMore = true
            } else {
                // On an empty page, the list shows no-more only if it was in load-more mode;
                // clearing the flag then blocks further requests until a refresh.
                if (isLoadMore) {
                    sub_detail_xrv.setNoMore(true)
                }
                isLoadMore = false
            }
            // The refresh indicator is stopped, and isRefresh reset, after the data is in place,
            // so a following load-more does not clear the list.
            if (isRefresh)
                sub_detail_xrv.refreshComplete()
            adapter?.notifyDataSetChanged()
            isRefresh = false
            LogUtil.debug("===dataList===", "+++" + dataList.toString())
        }
    }

    fun initTitleData() {
        sub_detail_title_top_tv.text = subDetailTitleBean.columnName
        Glide.with(this).load(subDetailTitleBean.imgBigUrl).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(sub_detail_title_siv)

        Glide.with(this).load(subDetailTitleBean.imgBigUrl).dontAnimate().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(sub_detail_title_top_bg_iv)
        sub_detail_title_name_tv.text = subDetailTitleBean.columnName
        // Counts of 10000 or more are shown in units of 万 to one decimal place, rounding half up:
        // 15000 gives 1.5万 and 12345 gives 1.2万; 9999 is shown as 9999人.
        if (subDetailTitleBean.colSubCount >= 10000) {
            sub_detail_title_per_tv.text = "${BigDecimal(subDetailTitleBean.colSubCount / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP)}万" + "${resources.getString(R.string.sub_dy)}"
        } else {
            sub_detail_title_per_tv.text = "${subDetailTitleBean.colSubCount}人" + "${resources.getString(R.string.sub_dy)}"
        }
        sub_detail_title_con_tv.text = subDetailTitleBean.description
        type = if (subDetailTitleBean.isIsSubscribed) "0" else "1"

        // When subscribed, the add button in the top bar is hidden and the main button shows the
        // subscribed text and background.
        if (type == "0") {    //表示已订阅
            showAdd = false
            sub_detail_title_top_add_lay.visibility = View.GONE
            sub_detail_title_dy_tv.text = getResources().getString(R.string.sub_ydy)
            sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_rec_ygz_bg))
        } else {  //表示退订
            showAdd = true
            sub_detail_title_top_add_lay.visibility = View.VISIBLE
            sub_detail_title_dy_tv.text = getResources().getString(R.string.sub_dy)
            sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_askbar_follow_btn_selected))
        }

        // Copies the header fields into colBean so the adapter's shared instance holds the column
        // details.
        colBean.columnName = subDetailTitleBean.columnName
        colBean.columnImgUrl = subDetailTitleBean.imgUrl
        colBean.columnStyle = subDetailTitleBean.columnStyle
        colBean.columnType = subDetailTitleBean.channelType
        colBean.description = subDetailTitleBean.description
        colBean.fullNodeName = subDetailTitleBean.fullColumn
        colBean.linkUrl = subDetailTitleBean.linkUrl
        colBean.columnId = subDetailTitleBean.columnID
        colBean.keyword = subDetailTitleBean.keyword
        colBean.topCount = subDetailTitleBean.topCount
    }

    override fun showNetError() {
    }

    override fun showLoading() {
    }

    fun showException(str: String?) {

    }

    override fun hideLoading() {
    }

    override fun showError(error: String?) {
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fading starts at half the scroll range. For example, with a range of 400 the distance is
        // 200; an offset of -300 gives fadeFraction 0.5, so the header and toolbar are each half
        // visible, and at -400 the toolbar is fully shown.
        val distance = appBarLayout.totalScrollRange / 2
        val absOffset = abs(verticalOffset)
        if (absOffset >= distance) {
            val fadeFraction = (absOffset - distance).toFloat() / (distance).toFloat()
            sub_detail_home_lay.alpha = 1 - fadeFraction
            // The toolbar is made visible only once the offset reaches half the range, and the
            // button's look is reapplied from showAdd on every offset in that zone.
            sub_detail_tb.visibility = View.VISIBLE
            sub_detail_tb.alpha = fadeFraction
            if (!showAdd) {
                sub_detail_title_top_add_lay.visibility = View.GONE
                sub_detail_title_dy_tv.text = getResources().getString(R.string.sub_ydy)
                sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_rec_ygz_bg))
            } else {
                sub_detail_title_top_add_lay.visibility = View.VISIBLE
                sub_detail_title_dy_tv.text = getResources().getString(R.string.sub_dy)
                sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_askbar_follow_btn_selected))
            }
        }
        // Offset 0 means EXPANDED, and the header and toolbar alphas are reset. COLLAPSED starts
        // 20dp before half the range: with a range of 400px and 20dp equal to 60px it starts at
        // 140px, before fading begins at 200px. Any other offset is INTERNEDIATE.
        if (verticalOffset == 0) {
            if (state !== CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED//修改状态标记为展开
                sub_detail_home_lay.alpha = 1.0f
                sub_detail_tb.alpha = 0f
            }
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange / 2 - DensityUtil.dip2px(mContext, 20f)) {
            if (state !== CollapsingToolbarLayoutState.COLLAPSED) {
                state = CollapsingToolbarLayoutState.COLLAPSED//修改状态标记为折叠 
            }
        } else {
            if (state !== CollapsingToolbarLayoutState.INTERNEDIATE) {
                if (state === CollapsingToolbarLayoutState.COLLAPSED) {
                    // Coming back from COLLAPSED, the header is made fully opaque again.
                    sub_detail_home_lay.alpha = 1.0f
                }
                state = CollapsingToolbarLayoutState.INTERNEDIATE//修改状态标记为中间 
            }
        }
    }

    //订阅和退订
    fun subColFollow() {
        // uid is read again here because the user may have signed in since initData.
        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        // Sends the current type together with the push client id from PushManager for this
        // install.
        subFollowImlK?.followSubColumn(uid, cid, type, PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext()), object : SubscribeCallback<String> {
            override fun onStart() {
            }

            override fun onSuccess(result: String?) {
                if (result != null && result != "") {
                    subFolBean = FolSubscribeBean.objectFromData(result)
                    if (subFolBean != null) {
                        if (subFolBean != null) {
                            // only the first returned column is evaluated
                            val iterator = subFolBean.cids.iterator()
                            if (iterator.hasNext()) {
                                val cidBean: FolSubscribeBean.CidsBean = iterator.next()
                                if (cidBean.isSuccess) {
                                    // A response type of "1" switches to the subscribed look and
                                    // sets type "0"; any other value switches back to the
                                    // subscribe look with type "1".
                                    if (subFolBean.type == "1") {
                                        type = "0"
                                        showAdd = false
                                        sub_detail_title_dy_tv.text = getResources().getString(R.string.sub_ydy)
                                        sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_rec_ygz_bg))
                                    } else {
                                        type = "1"
                                        showAdd = true
                                        sub_detail_title_dy_tv.text = getResources().getString(R.string.sub_dy)
                                        sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_askbar_follow_btn_selected))
                                    }
                                    ToastUtil.showShort(this@SubDetailActivityK, "" + cidBean.msg)
                                }
                            }
                        }
                        // The state event is posted whenever the response parses, even if the
                        // first entry reported no success.
                        EventBus.getDefault().post(SubscribeEvents.SubscribeStateEvent(true))
                        clickState = true
                    }
                }
            }

            override fun onFail(result: String) {
                clickState = true
                ToastUtil.showShort(this@SubDetailActivityK, "订阅处理失败")
            }

        })


    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.sub_detail_tb) {
            // Tapping the toolbar scrolls the list to the top and expands the app bar with
            // animation.
            sub_detail_xrv.scrollToPosition(0)
            sub_detail_abl.setExpanded(true, true)
        } else if (view?.id == R.id.sub_detail_back_lay || view?.id == R.id.sub_detail_title_top_back_lay) {
            finish()
        } else if (view?.id == R.id.sub_detail_share_lay || view?.id == R.id.sub_detail_title_top_share_lay) {
            // The share link is built from the base URL, cid and the post_sid string. The title is
            // empty until the header has loaded a columnName, so sharing does nothing before then.
            var url: String = AppConfig.getInstance().getBaseUrl() + "/subDetail?subID=" + cid + "_" + getResources().getString(R.string.post_sid)
            var imageUrl = ""
            if (subDetailTitleBean != null && subDetailTitleBean.imgUrl != null && subDetailTitleBean.imgUrl != "")
                imageUrl = subDetailTitleBean.imgUrl
            var content = ""
            if (subDetailTitleBean != null && subDetailTitleBean.description != null)
                content = subDetailTitleBean.description
            var title = ""
            if (subDetailTitleBean != null && subDetailTitleBean.columnName != null)
                title = "推荐你订阅【" + subDetailTitleBean.columnName + "】"
            if (!StringUtils.isBlank(title) && !StringUtils.isBlank(url)) {
                // Statistics info is set on the ShareHelper instance before showShare is called.
                ShareHelper.getInstance(mContext).setStatisticsInfo(columnFullName, "$cid", "0", "3")
                ShareHelper.getInstance(mContext).showShare(content,
                        title,
                        imageUrl, imageUrl,
                        url, null)
            }
        } else if (view?.id == R.id.sub_detail_title_dy_tv || view?.id == R.id.sub_detail_title_top_add_lay) {
            // A signed-out user is sent to the login screen. setClass reuses this activity's own
            // launch intent, so its extras go with it.
            if (readApp.isLogins) {
                // clickState blocks a second follow request until the first one answers.
                if (clickState) {
                    subColFollow()
                    clickState = false
                }
            } else {
                intent.setClass(this, NewLoginActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun initListeners() {
        // The subscriber is sticky, so a LoginEvent posted as sticky before this call is delivered
        // as soon as it is registered.
        EventBus.getDefault().register(this)
        sub_detail_abl.addOnOffsetChangedListener(this)
        sub_detail_back_lay.setOnClickListener(this)
        sub_detail_share_lay.setOnClickListener(this)
        sub_detail_title_top_back_lay.setOnClickListener(this)
        sub_detail_title_top_share_lay.setOnClickListener(this)
        sub_detail_title_dy_tv.setOnClickListener(this)
        sub_detail_title_top_add_lay.setOnClickListener(this)
        sub_detail_tb.setOnClickListener(this)
        // The logo comes from the launch arguments and is loaded only if not blank.
        if (!StringUtils.isBlank(logoUrl)) {
            Glide.with(mContext).load(logoUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(sub_detail_title_iv)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * After sign-in, subColFollow runs first and sets uid to the signed-in user; the reload that
     * follows then uses that uid, starting again from page 0 with isRefresh set so the list is
     * replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun subDetailLogin(event: SubscribeEvents.LoginEvent) {
        LogUtil.debug("====subDetailLogin====", "====SubDetailActivityK====")
        subColFollow()
        pageNum = 0
        lastFileID = "0"
        rowNumber = 0
        isRefresh = true
        subDetailImlK?.loadSubDetail(cid, uid, "" + pageNum, lastFileID, "" + rowNumber, "")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The state values onOffsetChanged uses to run alpha changes only when the header moves
     * between expanded, collapsed and in between.
     */
    enum class CollapsingToolbarLayoutState {
        EXPANDED,//展开状态
        COLLAPSED,//折叠状态
        INTERNEDIATE//中间状态
    }

}
