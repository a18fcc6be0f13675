// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class InitParam {
    private final String appVersion;
    private final String channelName;

    public InitParam(String appVersion, String channelName) {
        this.appVersion = appVersion;
        this.channelName = channelName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelName() {
        return channelName;
    }
}
