package com.galvovex.qingbaijiang.bean;

/**
 * The logged-in user, as the login answer gives it.
 */
public class Account {
    private final int uid;

    public Account(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
