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

    public static class RecSubColsBean {
        private int columnID;
        private String columnName;
        private String imgUrl;
        private String description;
        private boolean isSubscribed;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDescription() {
            return description;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }
    }
}
