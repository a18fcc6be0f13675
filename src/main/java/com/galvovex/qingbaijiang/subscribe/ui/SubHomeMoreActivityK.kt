/*
 * Shows the full list of recommended subscription columns for one parent id and lets the user
 * follow or unfollow them. initData asks SubscribeListPresenter for the recommendations, and
 * getRecSubColumns turns the reply into row maps for SubColumnAdapter. A follow toggle arrives as
 * a sticky SubMoreAddEvent, which stores the column id and direction in fields. subColFollow then
 * reads those fields, sends the request through SubFollowPresenter and reloads the list when the
 * first result succeeds. The EventBus registration made in initView is paired with unregistering
 * in onDestroy.
 */
package com.galvovex.qingbaijiang.subscribe.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galvovex.qingbaijiang.R
import com.galvovex.qingbaijiang.ReaderApplication
import com.galvovex.qingbaijiang.base.NewsListBaseActivity
import com.galvovex.qingbaijiang.common.SubscribeEvents
import com.galvovex.qingbaijiang.digital.callback.SubscribeCallback
import com.galvovex.qingbaijiang.memberCenter.ui.NewLoginActivity
import com.galvovex.qingbaijiang.subscribe.presenter.SubFollowPresenter
import com.galvovex.qingbaijiang.subscribe.presenter.SubscribeListPresenter
import com.galvovex.qingbaijiang.subscribe.adapter.SubColumnAdapter
import com.galvovex.qingbaijiang.subscribe.view.SubColumnsView
import com.galvovex.qingbaijiang.subscribe.view.SubscribeDataView
import com.galvovex.qingbaijiang.subscribe.view.SubscribeStateView
import com.galvovex.qingbaijiang.subscribe.bean.FolSubscribeBean
import com.galvovex.qingbaijiang.subscribe.bean.RecSubscribeBean
import com.galvovex.qingbaijiang.util.LogUtil
import com.galvovex.qingbaijiang.util.ToastUtil
import com.igexin.sdk.PushManager
import kotlinx.android.synthetic.main.fragment_sub_recommend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：订阅首页推荐的更多页面
 */
class SubHomeMoreActivityK : NewsListBaseActivity(), NewsListBaseActivity.ListRefreshListener,
SubscribeStateView, SubscribeDataView, SubColumnsView {

    /**
     * Created in initData; the calls made on it use ?., so they do nothing until then.
     */
    var subListImlK: SubscribeListPresenter? = null
    /**
     * Created only when a follow event arrives while logged in; subColFollow does nothing while it
     * is null.
     */
    var subFollowImlK: SubFollowPresenter? = null
    var pageNum: Int = 0

    var adapter: SubColumnAdapter? = null
    /**
     * Column beans from the last successful reply; each load replaces this list rather than
     * appending to it.
     */
    var mRecColData: ArrayList<RecSubscribeBean.RecSubColsBean> = ArrayList()
    var mRecSubBean: RecSubscribeBean = RecSubscribeBean()
    var subFolBean: FolSubscribeBean = FolSubscribeBean()
    var isAdd: Boolean = false

    /**
     * One map per row with keys id, url, name, state and context, all as strings; cleared and
     * refilled on each successful load.
     */
    var dataList: ArrayList<HashMap<String, String>> = arrayListOf()
    var uid: String = ""
    /**
     * Parent column id read from the arguments; sent with every recommendation load and passed on
     * to SubMoreActivity.
     */
    var cid: String = ""
    /**
     * Column id from the latest follow event; subColFollow sends it.
     */
    var selectId: String = ""
    var type: String = "1" //1 订阅 0 取消订阅


    override fun initView() {
        // Registered here, before initData runs; a matching sticky event that was posted earlier
        // is delivered during this call.
        EventBus.getDefault().register(this)
        setSwipeBackEnable(true)
        sub_recommend_title_lay.visibility = View.VISIBLE//标题栏显示
        sub_recommend_lay.visibility = View.GONE//推荐布局隐藏
        sub_recommend_lv.visibility = View.VISIBLE//更多列表显示
    }

    override fun initData() {
        // With no stored account uid stays empty, and that empty value is still sent with the
        // request.
        uid = if (getAccountInfo() != null) getAccountInfo()!!.uid.toString() + "" else ""
        //加载数据
        subListImlK = SubscribeListPresenter(this, this)
        // The reply is handled in getRecSubColumns, which rebuilds dataList and binds a new
        // adapter.
        subListImlK?.loadRecSubColumns(cid, uid)

        adapter = SubColumnAdapter(dataList, this, this)
        sub_recommend_lv.adapter = adapter
        // Ends any pull-refresh state, since onMyRefresh loads nothing in this activity.
        sub_recommend_lv.onRefreshComplete()

        sub_recommend_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent =  Intent()
                intent.putExtra("cid",cid)
                intent.setClass(this@SubHomeMoreActivityK, SubMoreActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_recommend
    }

    override fun readArguments(bundle: Bundle?) {
        // A missing bundle or key gives the text "null" here, because toString on a null String?
        // returns "null".
        cid = bundle?.getString("cid").toString()
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.sub_more)
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(error: String?) {}

    fun showException(error: String?) {}

    override fun showNetError() {}

    /**
     * 我的订阅
     */
    override fun getMySubscribe(result: String) {
    }
    /**
     * 推荐订阅
     */
    override fun getRecSubColumns(result: String) {
        //转化Json
        mRecSubBean = RecSubscribeBean.objectFromData(result)
        // On failure the old rows stay on screen and only the server message is shown.
        if(mRecSubBean.isSuccess){
            if(mRecColData != null){
                mRecColData.clear()
            }
            // The cast requires the bean to return an ArrayList; any other List type throws here.
            mRecColData = mRecSubBean.recSubCols as ArrayList<RecSubscribeBean.RecSubColsBean>
            if(dataList != null){
                dataList.clear()
            }
            // Each bean becomes one row map; values are forced to strings, so a null field becomes
            // the text "null".
            for (bean in mRecColData){
                var map = HashMap<String,String>()
                map.put("id",bean.columnID.toString() + "")
                map.put("url",bean.imgUrl.toString() + "")
                map.put("name",bean.columnName.toString() + "")
                map.put("state",bean.isIsSubscribed.toString() + "")
                map.put("context",bean.description.toString() + "")
                dataList.add(map)
            }
            // A fresh adapter is bound on every successful load, so no rows from the previous
            // reply remain.
            adapter = SubColumnAdapter(dataList, this, this)
            sub_recommend_lv.adapter = adapter
            adapter?.notifyDataSetChanged()
        }else{
            if(mRecSubBean != null){
                ToastUtil.show(this, "" + mRecSubBean.getMsg())
            }
        }
    }



    override fun isRefreshData(): Boolean {
        return true
    }

    override fun isGetBootomData(): Boolean {
        return true
    }

    override fun onMyRefresh() {
    }

    override fun onMyGetBootom() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //订阅或取消订阅选中的栏目
    fun subColFollow(){
        // uid is read again here, so a login made after initData is used for this request.
        uid = if (getAccountInfo() != null)
            getAccountInfo()!!.uid.toString() + "" else ""
        if (subFollowImlK != null) {
            // The push client id of this install is sent along with the user, the column and the
            // direction.
            subFollowImlK!!.followSubColumn(
                uid,
                selectId,
                type,
                PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext),
                object : SubscribeCallback<String> {
                    override fun onStart() {}

                    override fun onSuccess(result: String?) {
                        if (result != null && result != "") {
                            subFolBean = FolSubscribeBean.objectFromData(result)
                            if(subFolBean != null){
                                if(subFolBean != null){
                                    //只处理第一条结果
                                    var iterator = subFolBean.cids.iterator()
                                    // Only the first entry of cids is checked; an empty list ends
                                    // here with no message.
                                    if (iterator.hasNext() ){
                                        var bean: FolSubscribeBean.CidsBean = iterator.next()
                                        if(bean.isSuccess){
                                            // On success the whole recommendation list is
                                            // reloaded, so the state values come from the server.
                                            // A failed entry shows nothing.
                                            subListImlK?.loadRecSubColumns(cid, uid)
                                            ToastUtil.show(this@SubHomeMoreActivityK, ""+ bean.getMsg())
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(result: String) {
                        // Any failure shows a fixed message; the result text is not shown.
                        ToastUtil.show(this@SubHomeMoreActivityK, "订阅处理失败")
                    }

                })
        }
    }


    /**
     * 订阅/取消订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subHomeMoreAddEV(subRecAddMessEvent: SubscribeEvents.SubMoreAddEvent){
        // The event's values are kept in fields because subColFollow reads selectId and type from
        // the activity instead of taking parameters.
        isAdd = subRecAddMessEvent.follow
        selectId = subRecAddMessEvent.columnId
        LogUtil.log(
            "====subRecAddEV====" + subRecAddMessEvent.follow, "========"
                    + subRecAddMessEvent.columnId
        )
        type = if (isAdd) "1" else "0"
        if (readApp.isLogins) {
            // A new SubFollowPresenter is created for every event that arrives while logged in.
            subFollowImlK = SubFollowPresenter(this@SubHomeMoreActivityK)
            subColFollow()
        } else {
            val intent = Intent()
            // When not logged in, nothing is sent to the server and the user is taken to
            // NewLoginActivity instead.
            intent.setClass(this@SubHomeMoreActivityK, NewLoginActivity::class.java)
            startActivity(intent)
        }
    }

}
