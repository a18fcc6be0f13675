/*
 * Requests /subscribe/columns with the parent column id and the user id through HttpUtil.load,
 * which delivers the result to the view's getSubColumnsView.
 */
package com.galvovex.qingbaijiang.subscribe.presenter;

import com.galvovex.qingbaijiang.subscribe.view.SubColumnsView;
import com.galvovex.qingbaijiang.util.HttpUtil;

/** All columns of a parent column, with its sort groups. */
public class SubColumnsPresenter {
    private final SubColumnsView view;

    public SubColumnsPresenter(SubColumnsView view) {
        this.view = view;
    }

    public void loadSubColumns(String cid, String uid) {
        HttpUtil.load(view, "/subscribe/columns", HttpUtil.params("cid", cid, "uid", uid), view::getSubColumnsView);
    }
}
