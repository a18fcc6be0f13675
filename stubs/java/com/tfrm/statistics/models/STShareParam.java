// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STShareParam extends STSourceParam {
    public void setChannelId(int channelId) {
        put("channelId", channelId);
    }
}
