// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STPageVisitParam extends STSourceParam {
    public void setTimeLength(long timeLength) {
        put("timeLength", timeLength);
    }

    public void setOperateType(int operateType) {
        put("operateType", operateType);
    }

    public void setAction(String action) {
        put("action", action);
    }
}
