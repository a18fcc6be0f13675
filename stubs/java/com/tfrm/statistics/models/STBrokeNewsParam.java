// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STBrokeNewsParam extends STSourceParam {
    public void setBlTitle(String blTitle) {
        put("blTitle", blTitle);
    }

    public void setSourceContent(String sourceContent) {
        put("sourceContent", sourceContent);
    }
}
