// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STVideoPlayParam extends STSourceParam {
    public void setContentLength(long contentLength) {
        put("contentLength", contentLength);
    }

    public void setComplete(boolean complete) {
        put("complete", complete);
    }
}
