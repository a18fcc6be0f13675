/*
 * Forwards app analytics events to the StatisticsCore SDK. init configures the SDK from an area
 * id, secret, app version and channel name. Each event method builds one or more typed parameter
 * objects and hands them to StatisticsCore.record. User identity comes from params, while event
 * details come from info. Some methods take the user id from params' "userid"; the others take it
 * from getPhone, which reads "phoneNumber".
 */
package net.duohuo.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tfrm.statistics.StatisticsCore;
import com.tfrm.statistics.models.InitConfig;
import com.tfrm.statistics.models.InitParam;
import com.tfrm.statistics.models.STAppExitParam;
import com.tfrm.statistics.models.STAppStartParam;
import com.tfrm.statistics.models.STBasicParam;
import com.tfrm.statistics.models.STBrokeNewsParam;
import com.tfrm.statistics.models.STCollectParam;
import com.tfrm.statistics.models.STCommentParam;
import com.tfrm.statistics.models.STLoginParam;
import com.tfrm.statistics.models.STPageVisitParam;
import com.tfrm.statistics.models.STPraiseParam;
import com.tfrm.statistics.models.STPushParam;
import com.tfrm.statistics.models.STSearchParam;
import com.tfrm.statistics.models.STShareParam;
import com.tfrm.statistics.models.STSourceVisitParam;
import com.tfrm.statistics.models.STVideoPlayParam;

import java.util.Map;

public class Statistics {
    /**
     * Seconds since the epoch, set when the class loads and overwritten by each startApp call; for
     * example, 1700000000123 ms becomes 1700000000.
     */
    static  int startTime = (int) (System.currentTimeMillis() / 1000);

    /**
     * Configures the SDK only when areaId is non-empty. areaId must be present, because toString
     * runs on it before the emptiness check and throws on a missing value.
     */
    public static void init(Context context,  Map params){
        if(!TextUtils.isEmpty(params.get("areaId").toString())){
            InitConfig config = new InitConfig((String) params.get("areaId"), (String) params.get("appSecret"));
            config.setLogEnable(true);
            InitParam initParam = new InitParam((String) params.get("appVersion"), (String) params.get("channelName"));
            // The cast requires that context be the Application instance itself; an Activity
            // context throws ClassCastException here.
            StatisticsCore.SDKInit((Application) context, config, initParam);
        }
    }

    /**
     * Records user identity from "userid" and "phoneNumber". There is no try block, so a
     * non-String value's ClassCastException reaches the caller.
     */
    public static void basiccParam( Map params){
        STBasicParam basicParam = new STBasicParam();
        basicParam.setUserId((String) params.get("userid"));
        basicParam.setPhoneNumber((String) params.get("phoneNumber"));
        StatisticsCore.record(basicParam);
    }
    /**
     * Records the start event first, then resets startTime to the current second.
     */
    public static void startApp( String str, Map params){
        STAppStartParam appStart = new STAppStartParam();
        appStart.setUserId((String) params.get("userid"));
        StatisticsCore.record(appStart);
        startTime= (int) (System.currentTimeMillis() / 1000);
    }

    public static void stopApp( Context context, Map params){
        STAppExitParam appEnd = new STAppExitParam();
        appEnd.setUserId((String) params.get("userid"));
        StatisticsCore.record(appEnd);
    }

    /**
     * Returns "" when params is null, is empty or lacks "phoneNumber"; otherwise it returns the
     * value's toString, so a numeric 13800000000 becomes "13800000000".
     */
    private static String getPhone(Map params) {
        String phone = "";
        try {
            if (params != null && params.size() > 0) {
                if (params.get("phoneNumber") != null) {
                    phone = params.get("phoneNumber").toString();
                }
            }
        } catch (Exception e) {

        }
        return phone;
    }

    public static void onPause( Activity activity){

    }
    public static void onResume( Activity activity){

    }
    /**
     * Records operateType 1. logout below is identical except that it uses 2. Any exception is
     * swallowed, so bad input drops the event silently.
     */
    public static void login( Context context, Map params, Map info){
        try {
            STLoginParam loginParam = new STLoginParam();
            loginParam.setUserId((String) params.get("userid"));
            loginParam.setOperateType(1);
            StatisticsCore.record(loginParam);
        } catch (Exception e) {
        }
    }

    public static void logout( Context context, Map params, Map info){
        try {

            STLoginParam loginParam = new STLoginParam();
            loginParam.setUserId((String) params.get("userid"));
            loginParam.setOperateType(2);
            StatisticsCore.record(loginParam);
        } catch (Exception e) {
        }
    }
    /**
     * Reads "globalId" and "title" from info, and a missing one aborts the record. Source type,
     * tag, action and a time length of 100 are fixed and ignore info.
     */
    public static void browse( Context context, Map params, Map info){
        try {
        STSourceVisitParam visitParam= new STSourceVisitParam();
        visitParam.setUserId(getPhone(params));
        visitParam.setSourceId(info.get("globalId").toString());
        visitParam.setSourceName(info.get("title").toString());
        visitParam.setSourceType("4");
        visitParam.setSourceTag("资讯");
        visitParam.setAction("1");
        visitParam.setTimeLength(100);
        StatisticsCore.record(visitParam);
        } catch (Exception e) {
        }
    }
    /**
     * timeLength must be a boxed Long; an Integer fails the cast and the event is dropped. A
     * missing "action" becomes the string "null" through concatenation.
     */
    public static void pageVisit( Context context, Map params, Map info){
        try {

            STPageVisitParam pageParam = new STPageVisitParam();
            pageParam.setUserId(getPhone(params));
            pageParam.setSourceId("");
            pageParam.setSourceName(info.get("sourceName").toString());
            // The Long unboxes into the setter, so a null timeLength throws and is caught like
            // other failures.
            pageParam.setTimeLength((Long) info.get("timeLength"));
            pageParam.setSourceType("12");
            pageParam.setOperateType(1);
            pageParam.setAction("" + info.get("action"));
            StatisticsCore.record(pageParam);
        } catch (Exception e) {
        }
    }
    /**
     * This method, like basiccParam, startApp, stopApp and collection, has no try block, so a
     * missing "globalId", "title" or "content" throws NullPointerException to the caller.
     */
    public static void comment( Context context, Map params, Map info){
        STCommentParam cParam= new STCommentParam();
        cParam.setUserId(getPhone(params));
        cParam.setSourceId(info.get("globalId").toString());
        cParam.setSourceName(info.get("title").toString());
        cParam.setSourceType("4");
        cParam.setCommentDetail(info.get("content").toString());
        StatisticsCore.record(cParam);
    }
    /**
     * Unlike the other content events, the source type comes from info's "type" rather than a
     * fixed value, and the operation type is always true.
     */
    public static void collection( Context context, Map params, Map info){
        STCollectParam cParam= new STCollectParam();
        cParam.setUserId(getPhone(params));
        cParam.setSourceId(info.get("globalId").toString());
        cParam.setSourceName(info.get("title").toString());
        cParam.setSourceType(info.get("type").toString());
        cParam.setOperationType(true);
        StatisticsCore.record(cParam);
    }


    public static void startWatchVideo( Context context, Map params, Map info){
    }

    public static void endWatchVideo( Context context, Map params, Map info){
    }
    /**
     * Maps the platform name by prefix, checking in order: "wx…" gives 0, "qq…" gives 2, "sina…"
     * gives 1, and anything else keeps 3. For example, "qqzone" gives 2 and "facebook" gives 3.
     * The title comes from "shareTitle", not "title".
     */
    public static void share( Context context, Map params, Map info){
        try {
            String plat=info.get("sharePlatform").toString();
            int  channel=3;//其他
            if(plat.startsWith("wx")){
                channel=0;
            }else   if(plat.startsWith("qq")){
                channel=2;
            }else   if(plat.startsWith("sina")){
                channel=1;
            }

            STShareParam sParam= new STShareParam();
            sParam.setUserId(getPhone(params));
            sParam.setSourceId(info.get("globalId").toString());
            sParam.setSourceName(info.get("shareTitle").toString());
            sParam.setSourceType("4");
            sParam.setChannelId(channel);
            StatisticsCore.record(sParam);
        } catch (Exception e) {

        }
    }
    public static void liveVideo(Context context, Map params,  Map info){

    }

    /**
     * The operation type is parsed from info's "operationType" text, so "1" yields 1. Non-numeric
     * text throws NumberFormatException, which is caught, and nothing is recorded.
     */
    public static void thumbsUp( Context context, Map params, Map info){
        try {
            STPraiseParam tParam= new STPraiseParam();
            tParam.setUserId(getPhone(params));
            tParam.setSourceId(info.get("globalId").toString());
            tParam.setSourceName(info.get("title").toString());
            tParam.setSourceType("4");
            tParam.setOperationType(Integer.parseInt(info.get("operationType").toString()));
            StatisticsCore.record(tParam);
        } catch (Exception e) {
        }
    }
    /**
     * Records the search text from info's "content".
     */
    public static void search( Context context, Map params, Map info){
        try {
            STSearchParam stp = new STSearchParam();
            stp.setUserId(getPhone(params));
            stp.setContent(info.get("content").toString());
            StatisticsCore.record(stp);
        } catch (Exception e) {
        }
    }
    public static void watchVideo( Context context, Map params, Map info){
    }
    /**
     * contentLength must be a boxed Long, as in pageVisit. Completion is always reported as false.
     */
    public static void videoPlay( Context context, Map params, Map info){
        try {
            STVideoPlayParam videoParam = new STVideoPlayParam();
            videoParam.setUserId(getPhone(params));
            videoParam.setSourceId(info.get("globalId").toString());
            videoParam.setSourceName(info.get("title").toString());
            videoParam.setContentLength((Long) info.get("contentLength"));
            videoParam.setComplete(false);
            StatisticsCore.record(videoParam);
        } catch (Exception e) {
        }
    }
    /**
     * Maps "title" to the title and "content" to the body. Any missing key drops the event through
     * the catch.
     */
    public static void brokeNews( Context context, Map params, Map info){
        try {
            STBrokeNewsParam brokeNews = new STBrokeNewsParam();
            brokeNews.setUserId(getPhone(params));
            brokeNews.setSourceId(info.get("globalId").toString());
            brokeNews.setBlTitle(info.get("title").toString());
            brokeNews.setSourceContent(info.get("content").toString());
            StatisticsCore.record(brokeNews);
        } catch (Exception e) {
        }
    }
    /**
     * Records two push events for the same title, first with operateType 1 and then with 2. A
     * missing "title" throws before the first record, so neither is sent. A failure while building
     * the second object leaves only the first recorded.
     */
    public static void push( Context context, Map params, Map info){
        try {
            STPushParam pushParam = new STPushParam();
            pushParam.setUserId(getPhone(params));
            pushParam.setSourceId("");
            pushParam.setSourceName(info.get("title").toString());
            pushParam.setSourceType("4");
            pushParam.setOperateType(1);
            StatisticsCore.record(pushParam);
            STPushParam pushParam2 = new STPushParam();
            pushParam2.setUserId(getPhone(params));
            pushParam2.setSourceId("");
            pushParam2.setSourceName(info.get("title").toString());
            pushParam2.setSourceType("4"); //固定为4
            pushParam2.setOperateType(2);
            StatisticsCore.record(pushParam2);
        } catch (Exception e) {
        }
    }
}
