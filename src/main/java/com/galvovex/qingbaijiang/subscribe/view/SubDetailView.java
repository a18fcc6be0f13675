/*
 * Load callbacks plus getSubDetailViewK, which receives the detail answer as JSON.
 */
package com.galvovex.qingbaijiang.subscribe.view;

public interface SubDetailView extends BaseLoadView {
    void getSubDetailViewK(String json);
}
