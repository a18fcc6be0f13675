/*
 * Both loads are GETs through HttpUtil.load, so stateView shows loading and receives any failure
 * through showError, and a successful JSON body reaches dataView's getRecSubColumns or
 * getMySubscribe.
 */
package com.galvovex.qingbaijiang.subscribe.presenter;

import com.galvovex.qingbaijiang.subscribe.view.SubscribeDataView;
import com.galvovex.qingbaijiang.subscribe.view.SubscribeStateView;
import com.galvovex.qingbaijiang.util.HttpUtil;

/** The recommended columns of a parent column, and a user's subscriptions. */
public class SubscribeListPresenter {
    private final SubscribeStateView stateView;
    private final SubscribeDataView dataView;

    public SubscribeListPresenter(SubscribeStateView stateView, SubscribeDataView dataView) {
        this.stateView = stateView;
        this.dataView = dataView;
    }

    public void loadRecSubColumns(String cid, String uid) {
        HttpUtil.load(stateView, "/subscribe/recommend", HttpUtil.params("cid", cid, "uid", uid), dataView::getRecSubColumns);
    }

    /**
     * pageNum and type go into the query unchanged, after uid and in that order; a null one is
     * sent as an empty value.
     */
    public void loadMySubscribe(String uid, String pageNum, String type) {
        HttpUtil.load(stateView, "/subscribe/mine", HttpUtil.params("uid", uid, "pageNum", pageNum, "type", type), dataView::getMySubscribe);
    }
}
