/*
 * Shows the sub-columns of one subscription category as a list. readArguments pulls the category
 * data, a cid string and the selected column id from the Bundle. initView then hides the title and
 * search bars, finds the category whose columnID equals that id, and flattens its sub-columns into
 * string maps for SubColumnAdapter. initView depends on readArguments having run first; otherwise
 * columnId stays 0 and the bean is empty.
 */
package com.galvovex.qingbaijiang.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.galvovex.qingbaijiang.R
import com.galvovex.qingbaijiang.base.BaseFragment
import com.galvovex.qingbaijiang.subscribe.adapter.SubColumnAdapter
import com.galvovex.qingbaijiang.subscribe.bean.MoreSubscribeBean
import com.galvovex.qingbaijiang.widget.ListViewOfNews

/**
 * Description：分类页面
 */
class SubSortFragmentK : BaseFragment() {
    private var adapter: SubColumnAdapter? = null
    private var title: String = ""
    private var columnId: Int = 0
    private var cid: String = ""
    private var moreSubscribeBean: MoreSubscribeBean = MoreSubscribeBean()
    /**
     * Each map holds the keys id, url, name, context and state, all stored as strings.
     */
    private var items: ArrayList<HashMap<String, String>> = ArrayList()

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(errorMsg: String) {

    }

    override fun showNetError() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_more
    }

    override fun initListener() {


    }

    override fun initData() {}

    override fun initEvent() {}

    override fun initView() {
        requireView().findViewById<View>(R.id.sub_more_title_lay).visibility = View.GONE//顶部搜索和标题隐藏
        requireView().findViewById<LinearLayout>(R.id.sub_more_search_par_lay).visibility = View.GONE

        if (moreSubscribeBean != null) {
            moreSubscribeBean.sortSubCols.forEach { col ->
                if (col.sortSubColum.columnID == columnId) {//点击的是第几个来的？
                    if (items != null)
                        items.clear()

                    col.subCols.forEach { subCol: MoreSubscribeBean.SortSubColsBean.SubColsBean ->
                        val subscribe = HashMap<String, String>()//存储的名字，id等
                        // String templates turn a null field into the text "null" rather than
                        // leaving the key out.
                        subscribe["id"] = "${subCol.columnID}"
                        subscribe["url"] = "${subCol.imgUrl}"
                        subscribe["name"] = "${subCol.columnName}"
                        subscribe["context"] = "${subCol.description}"
                        subscribe["state"] = "${subCol.isIsSubscribed}"
                        items.add(subscribe)
                    }
                }
            }
        }
        // The adapter gets the same items list instance that initView filled.
        adapter = SubColumnAdapter(items, activity, activity)
        requireView().findViewById<ListViewOfNews>(R.id.sub_more_lv).adapter = adapter
    }

    override fun readArguments(arguments: Bundle?) {
        // A null Bundle or a missing key makes these non-null casts throw, while getInt falls back
        // to 0 for a missing col_id.
        moreSubscribeBean = arguments?.getSerializable("submorebean") as MoreSubscribeBean
        cid = arguments?.getString("cid") as String
        columnId = arguments?.getInt("col_id") as Int
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
