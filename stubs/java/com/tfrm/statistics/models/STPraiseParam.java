// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STPraiseParam extends STSourceParam {
    public void setOperationType(int operationType) {
        put("operationType", operationType);
    }
}
