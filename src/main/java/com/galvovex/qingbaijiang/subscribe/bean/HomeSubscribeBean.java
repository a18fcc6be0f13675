package com.galvovex.qingbaijiang.subscribe.bean;

/** A user's subscriptions; the home tab doesn't read them (getMySubscribe only moves its paging on). */
public class HomeSubscribeBean {

    public static class SublistBean {
    }
}
