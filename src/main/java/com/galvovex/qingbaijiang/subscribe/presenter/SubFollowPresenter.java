package com.galvovex.qingbaijiang.subscribe.presenter;

import com.galvovex.qingbaijiang.digital.callback.SubscribeCallback;
import com.galvovex.qingbaijiang.subscribe.view.BaseLoadView;
import com.galvovex.qingbaijiang.util.HttpUtil;

/** Subscribes (type "1") or cancels (type "0") a column for a user. */
public class SubFollowPresenter {
    /** The answer goes to each call's callback, not to the view. */
    public SubFollowPresenter(BaseLoadView view) {
    }

    public void followSubColumn(String uid, String cid, String type, String clientId, SubscribeCallback<String> callback) {
        HttpUtil.request("/subscribe/follow", HttpUtil.params("uid", uid, "cid", cid, "type", type, "clientId", clientId),
                true, callback);
    }
}
