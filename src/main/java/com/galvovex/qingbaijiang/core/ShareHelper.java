package com.galvovex.qingbaijiang.core;

import android.content.Context;
import android.content.Intent;

import net.duohuo.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares through the system's share chooser and records each share with Statistics.
 */
public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();
    private Context context;
    private final Map<String, String> statisticsInfo = new HashMap<>();

    /** The one helper, sharing from context; setStatisticsInfo holds for the next share. */
    public static ShareHelper getInstance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    /** What the next share is recorded with: its title, the shared item's id, type and platform. */
    public void setStatisticsInfo(String shareTitle, String globalId, String type, String sharePlatform) {
        statisticsInfo.put("shareTitle", shareTitle);
        statisticsInfo.put("globalId", globalId);
        statisticsInfo.put("type", type);
        statisticsInfo.put("sharePlatform", sharePlatform);
    }

    /** The user picks the target in the chooser; images and platform are not used by it. */
    public void showShare(String content, String title, String imageUrl, String thumbUrl, String url, String platform) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        Statistics.share(context, new HashMap<String, String>(), statisticsInfo);
    }
}
