// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STSearchParam extends STParam {
    public void setContent(String content) {
        put("content", content);
    }
}
