/*
 * Plain holder of a column's fields. It is Serializable so it can travel in a Bundle, as
 * MainActivity does with the "column" argument.
 */
package com.galvovex.qingbaijiang.bean;

import java.io.Serializable;

public class Column implements Serializable {
    public int columnId;
    public String columnName;
    public String columnImgUrl;
    public String columnStyle;
    public int columnType;
    public String description;
    public String fullNodeName;
    public String linkUrl;
    public String keyword;
    public int topCount;
}
