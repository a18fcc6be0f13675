/*
 * Searches the subscribable columns of one parent column by keyword, filtering on the device. Each
 * tap of the search button asks SubColumnsPresenter for the columns of cid, and getSubColumnsView
 * keeps those whose name contains the keyword. Matches are stored as string maps in dataList, the
 * list the SubColumnAdapter shows, so results are cleared and refilled in place and then announced
 * with notifyDataSetChanged. While alive, the activity is registered on EventBus, where a
 * SubFreshEvent for a column flips the subscribed state of its rows.
 */
package com.galvovex.qingbaijiang.subscribe.ui

import android.os.Bundle
import com.galvovex.qingbaijiang.R
import com.galvovex.qingbaijiang.base.BaseActivity
import com.galvovex.qingbaijiang.common.SubscribeEvents
import com.galvovex.qingbaijiang.subscribe.adapter.SubColumnAdapter
import com.galvovex.qingbaijiang.subscribe.bean.MoreSubscribeBean
import com.galvovex.qingbaijiang.subscribe.presenter.SubColumnsPresenter
import com.galvovex.qingbaijiang.subscribe.view.SubColumnsView
import com.galvovex.qingbaijiang.util.StringUtils
import com.galvovex.qingbaijiang.util.ToastUtil
import kotlinx.android.synthetic.main.activity_search_sub.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：搜索某个父栏目下的订阅栏目
 */
class SearchSubActivityK : BaseActivity(), SubColumnsView {
    var cid = ""
    var keyword = ""
    var dataList: ArrayList<HashMap<String, String>> = arrayListOf()
    var adapter: SubColumnAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_sub
    }

    override fun readArguments(bundle: Bundle?) {
        // A missing bundle or cid extra makes toString() on null give the text "null", which is
        // then sent as cid.
        cid = bundle?.getString("cid").toString()
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.subscribe_search)
    }

    override fun initView() {
        // A sticky SubFreshEvent that was already posted reaches subFreshSearchState as soon as
        // this registration happens.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A row's subscription is sent by SubMoreActivity under this screen; its success flips the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshSearchState(event: SubscribeEvents.SubFreshEvent) {
        if (event.success) {
            // state holds "true" or "false"; anything but "true", even a missing key, becomes
            // "true", so "false" flips to "true" and back. Every row with that id flips.
            dataList.filter { it["id"] == event.columnId }.forEach { it["state"] = "${it["state"] != "true"}" }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        adapter = SubColumnAdapter(dataList, this, this)
        search_sub_lv.adapter = adapter
    }

    override fun initListeners() {
        search_sub_btn.setOnClickListener {
            keyword = search_sub_et.text.toString().trim()
            if (StringUtils.isBlank(keyword)) {
                ToastUtil.show(this, resources.getString(R.string.search_empty_keyword))
            } else {
                // Without an account, the uid sent is empty.
                val uid = if (getAccountInfo() != null) getAccountInfo()!!.uid.toString() else ""
                SubColumnsPresenter(this).loadSubColumns(cid, uid)
            }
        }
    }

    override fun getSubColumnsView(json: String) {
        val bean = MoreSubscribeBean.objectFromData(json)
        val columns = ArrayList<MoreSubscribeBean.SortSubColsBean.SubColsBean>()
        bean?.subCols?.let { columns.addAll(it) }
        bean?.sortSubCols?.forEach { sort -> sort.subCols?.let { columns.addAll(it) } }
        dataList.clear()
        // Uses keyword as it stands when the answer arrives. contains is case-sensitive and a null
        // name never matches, so "ews" keeps "News" but not "NEWS".
        columns.filter { it.columnName?.contains(keyword) == true }.forEach { col ->
            val map = HashMap<String, String>()
            // String templates turn a null field into the text "null".
            map["id"] = "${col.columnID}"
            map["url"] = "${col.imgUrl}"
            map["name"] = "${col.columnName}"
            map["context"] = "${col.description}"
            map["state"] = "${col.isIsSubscribed}"
            dataList.add(map)
        }
        adapter?.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            ToastUtil.show(this, resources.getString(R.string.search_no_result))
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * The error text is not shown; every showError gives the same network_error toast.
     */
    override fun showError(error: String?) {
        ToastUtil.show(this, resources.getString(R.string.network_error))
    }

    override fun showNetError() {}
}
