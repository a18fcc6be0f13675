package com.galvovex.qingbaijiang.subscribe.bean;

import com.google.gson.Gson;

import java.util.List;

/** The recommended columns answer. */
public class RecSubscribeBean {
    private boolean success;
    private String msg;
    private List<RecSubColsBean> recSubCols;

    public static RecSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, RecSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<RecSubColsBean> getRecSubCols() {
        return recSubCols;
    }

    /** A recommended column: the fields of a column in the columns answer. */
    public static class RecSubColsBean extends MoreSubscribeBean.SortSubColsBean.SubColsBean {
    }
}
