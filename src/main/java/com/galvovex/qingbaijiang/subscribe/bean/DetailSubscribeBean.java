/*
 * Gson model of a column detail answer. It holds a success flag and a subcolumn object describing
 * the column, filled by field name through objectFromData. Only fields declared here are kept;
 * Gson drops every other key in the text.
 */
package com.galvovex.qingbaijiang.subscribe.bean;

import com.google.gson.Gson;

/** A column's detail answer; its articles (subArticallist) are read from the JSON text. */
public class DetailSubscribeBean {
    private boolean success;
    private SubcolumnBean subcolumn;

    /**
     * Gson fills the private fields by reflection, and missing keys leave false, 0 or null. An
     * empty string returns null, and text that is not valid JSON throws JsonSyntaxException.
     */
    public static DetailSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, DetailSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public SubcolumnBean getSubcolumn() {
        return subcolumn;
    }

    /**
     * Static, so Gson can create it without an enclosing DetailSubscribeBean instance.
     */
    public static class SubcolumnBean {
        /**
         * Field names must equal the JSON keys exactly, case included; for example columnID has a
         * capital ID.
         */
        private int columnID;
        private String columnName;
        private String fullColumn;
        private String imgUrl;
        private String imgBigUrl;
        private String description;
        private String columnStyle;
        private int channelType;
        private String linkUrl;
        private String keyword;
        private int topCount;
        private int colSubCount;
        /**
         * Gson matches the JSON key isSubscribed to this field name. The getter name
         * isIsSubscribed plays no part in parsing.
         */
        private boolean isSubscribed;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgBigUrl() {
            return imgBigUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public int getChannelType() {
            return channelType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getKeyword() {
            return keyword;
        }

        public int getTopCount() {
            return topCount;
        }

        public int getColSubCount() {
            return colSubCount;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }
    }
}
