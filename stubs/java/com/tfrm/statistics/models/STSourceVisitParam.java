// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STSourceVisitParam extends STSourceParam {
    public void setSourceTag(String sourceTag) {
        put("sourceTag", sourceTag);
    }

    public void setAction(String action) {
        put("action", action);
    }

    public void setTimeLength(long timeLength) {
        put("timeLength", timeLength);
    }
}
