package com.galvovex.qingbaijiang.subscribe.view;

/** The loading state of the subscribe lists. */
public interface SubscribeStateView extends BaseLoadView {
}
