/*
 * Keeps the process-wide application object in a static field, together with the login flag and
 * account that screens read. At start it sets up Statistics with four values from the string
 * resources.
 */
package com.galvovex.qingbaijiang;

import android.app.Application;

import com.galvovex.qingbaijiang.bean.Account;

import net.duohuo.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

public class ReaderApplication extends Application {
    private static ReaderApplication instance;

    /**
     * NewLoginActivity sets this to true together with account after a successful login.
     */
    public boolean isLogins = false;
    /** The logged-in account, kept by NewLoginActivity; null when nobody is logged in. */
    public Account account;

    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstace returns null until this line has run.
        instance = this;
        Map<String, String> params = new HashMap<>();
        params.put("areaId", getString(R.string.statistics_area_id));
        params.put("appSecret", getString(R.string.statistics_app_secret));
        params.put("appVersion", getString(R.string.statistics_app_version));
        params.put("channelName", getString(R.string.statistics_channel_name));
        Statistics.init(this, params);
    }
}
