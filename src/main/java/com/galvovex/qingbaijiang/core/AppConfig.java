/*
 * Single shared instance that gives the server base URL. The URL is read from the string resources
 * through the application object on every call, so ReaderApplication.onCreate must have run first.
 */
package com.galvovex.qingbaijiang.core;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.ReaderApplication;

/**
 * The app's settings from res/values/config.xml.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return ReaderApplication.getInstace().getString(R.string.base_url);
    }
}
