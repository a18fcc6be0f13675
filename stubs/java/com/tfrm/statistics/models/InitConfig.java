// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class InitConfig {
    private final String areaId;
    private final String appSecret;
    private boolean logEnable;

    public InitConfig(String areaId, String appSecret) {
        this.areaId = areaId;
        this.appSecret = appSecret;
    }

    public String getAreaId() {
        return areaId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
