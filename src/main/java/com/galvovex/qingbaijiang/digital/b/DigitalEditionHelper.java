package com.galvovex.qingbaijiang.digital.b;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.ReaderApplication;

public class DigitalEditionHelper {
    /** Whether this build is the digital edition (config.xml's digital_edition). */
    public static boolean isDigitalEdition() {
        return ReaderApplication.getInstace().getResources().getBoolean(R.bool.digital_edition);
    }
}
