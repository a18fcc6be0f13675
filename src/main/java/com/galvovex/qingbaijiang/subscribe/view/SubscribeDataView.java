/*
 * Receives the raw JSON of SubscribeListPresenter's two loads, one method each.
 */
package com.galvovex.qingbaijiang.subscribe.view;

public interface SubscribeDataView {
    void getMySubscribe(String json);

    void getRecSubColumns(String json);
}
