package com.galvovex.qingbaijiang.subscribe.bean;

/** A user's subscriptions; the home tab doesn't read them yet (getMySubscribe is empty). */
public class HomeSubscribeBean {

    public static class SublistBean {
    }
}
