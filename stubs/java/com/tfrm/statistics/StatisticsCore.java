// Stand-in for the statistics SDK (not served by any registry): after SDKInit, each recorded event
// is kept (getRecords) and logged; before it, events are dropped. Nothing is sent anywhere.
package com.tfrm.statistics;

import android.app.Application;
import android.util.Log;

import com.tfrm.statistics.models.InitConfig;
import com.tfrm.statistics.models.InitParam;
import com.tfrm.statistics.models.STParam;

import java.util.ArrayList;
import java.util.List;

public class StatisticsCore {
    private static final String TAG = "StatisticsCore";
    private static final List<STParam> RECORDS = new ArrayList<>();
    private static InitConfig config;

    public static synchronized void SDKInit(Application application, InitConfig initConfig, InitParam initParam) {
        config = initConfig;
        Log.i(TAG, "init area " + initConfig.getAreaId() + ", app " + initParam.getAppVersion() + " (" + initParam.getChannelName() + ")");
    }

    public static synchronized void record(STParam param) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped " + param);
            return;
        }
        RECORDS.add(param);
        if (config.isLogEnable()) {
            Log.i(TAG, "record " + param);
        }
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<STParam> getRecords() {
        return new ArrayList<>(RECORDS);
    }
}
