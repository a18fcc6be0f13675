// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STCommentParam extends STSourceParam {
    public void setCommentDetail(String commentDetail) {
        put("commentDetail", commentDetail);
    }
}
