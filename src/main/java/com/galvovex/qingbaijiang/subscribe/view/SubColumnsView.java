package com.galvovex.qingbaijiang.subscribe.view;

public interface SubColumnsView extends BaseLoadView {
    /** The columns answer of SubColumnsPresenter; screens that don't load columns leave it empty. */
    default void getSubColumnsView(String json) {
    }
}
