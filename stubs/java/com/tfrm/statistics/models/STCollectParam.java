// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STCollectParam extends STSourceParam {
    public void setOperationType(boolean operationType) {
        put("operationType", operationType);
    }
}
