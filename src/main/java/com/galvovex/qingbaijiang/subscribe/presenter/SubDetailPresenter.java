/*
 * Requests /subscribe/detail through HttpUtil.load and hands the result to the view's
 * getSubDetailViewK. It sends the column id, user id, paging and keyword values, all as strings.
 */
package com.galvovex.qingbaijiang.subscribe.presenter;

import com.galvovex.qingbaijiang.subscribe.view.SubDetailView;
import com.galvovex.qingbaijiang.util.HttpUtil;

/** A column's header and one page of its articles, the page after lastFileID. */
public class SubDetailPresenter {
    private final SubDetailView view;

    public SubDetailPresenter(SubDetailView view) {
        this.view = view;
    }

    /**
     * Paging uses both a page number and the id of the last article already shown.
     */
    public void loadSubDetail(String cid, String uid, String pageNum, String lastFileID, String rowNumber, String keyword) {
        HttpUtil.load(view, "/subscribe/detail", HttpUtil.params("cid", cid, "uid", uid, "pageNum", pageNum,
                "lastFileID", lastFileID, "rowNumber", rowNumber, "keyword", keyword), view::getSubDetailViewK);
    }
}
