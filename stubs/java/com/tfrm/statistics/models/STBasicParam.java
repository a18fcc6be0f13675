// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

public class STBasicParam extends STParam {
    public void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }
}
