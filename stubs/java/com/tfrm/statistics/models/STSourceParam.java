// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

/** An event about a piece of content. */
public class STSourceParam extends STParam {
    public void setSourceId(String sourceId) {
        put("sourceId", sourceId);
    }

    public void setSourceName(String sourceName) {
        put("sourceName", sourceName);
    }

    public void setSourceType(String sourceType) {
        put("sourceType", sourceType);
    }
}
