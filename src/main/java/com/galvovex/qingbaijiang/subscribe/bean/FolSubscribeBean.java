/*
 * Gson model of the subscribe or cancel answer, filled from text by objectFromData. It gives one
 * result per column: its id, whether it succeeded and a message.
 */
package com.galvovex.qingbaijiang.subscribe.bean;

import com.google.gson.Gson;

import java.util.List;

/** The subscribe / cancel answer: the request's type and one entry per column. */
public class FolSubscribeBean {
    private String type;
    private List<CidsBean> cids;

    public static FolSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, FolSubscribeBean.class);
    }

    public String getType() {
        return type;
    }

    /**
     * Null when the answer has no cids key, so check it before iterating.
     */
    public List<CidsBean> getCids() {
        return cids;
    }

    public static class CidsBean {
        private int cid;
        private boolean success;
        private String msg;

        public int getCid() {
            return cid;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
