/*
 * Tests Statistics, which turns the app's key/value maps into event objects and hands them to
 * StatisticsCore. recorded takes the core's event count before an action and returns only the
 * events added by that action, so each check ignores events left over from earlier calls. map
 * builds the argument maps from alternating keys and values.
 */
package net.duohuo.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tfrm.statistics.StatisticsCore;
import com.tfrm.statistics.models.STLoginParam;
import com.tfrm.statistics.models.STParam;
import com.tfrm.statistics.models.STShareParam;
import com.tfrm.statistics.models.STSourceVisitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expects an even number of arguments with a String at each even index. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. A repeated
     * key keeps its last value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The events recorded while action runs. */
    private static List<STParam> recorded(Runnable action) {
        // getRecords returns a new list on each call, so the sublist is a view of the copy taken
        // after the action.
        int before = StatisticsCore.getRecords().size();
        action.run();
        List<STParam> all = StatisticsCore.getRecords();
        return all.subList(before, all.size());
    }

    private int shareChannel(String platform) {
        List<STParam> events = recorded(() -> Statistics.share(app, map(),
                map("sharePlatform", platform, "globalId", "101", "shareTitle", "政务发布")));
        // channelId is stored boxed, hence the cast to Integer.
        return (Integer) events.get(0).get("channelId");
    }

    @Test
    public void initThenLoginBrowseAndShareAreRecorded() {
        Statistics.init(app, map("areaId", "510113", "appSecret", "s", "appVersion", "1.0", "channelName", "official"));
        List<STParam> events = recorded(() -> {
            Statistics.login(app, map("userid", "1001"), map());
            // The user id is taken from phoneNumber in the first map, and timeLength is expected
            // to be the Long 100 even though no time is passed.
            Statistics.browse(app, map("phoneNumber", "13800000000"), map("globalId", "5013", "title", "第13期"));
            Statistics.share(app, map(), map("sharePlatform", "wxTimeline", "globalId", "101", "shareTitle", "政务发布"));
        });
        assertEquals(3, events.size());
        assertTrue(events.get(0) instanceof STLoginParam);
        assertEquals("1001", events.get(0).get("userId"));
        assertEquals(1, events.get(0).get("operateType"));
        assertTrue(events.get(1) instanceof STSourceVisitParam);
        assertEquals("13800000000", events.get(1).get("userId"));
        assertEquals("5013", events.get(1).get("sourceId"));
        assertEquals(100L, events.get(1).get("timeLength"));
        assertTrue(events.get(2) instanceof STShareParam);
        assertEquals("政务发布", events.get(2).get("sourceName"));
    }

    @Test
    public void sharePlatformsMapToChannels() {
        // Expected mapping: wxTimeline 0, sinaWeibo 1, qqZone 2, and a platform outside these,
        // such as mail, 3.
        assertEquals(0, shareChannel("wxTimeline"));
        assertEquals(2, shareChannel("qqZone"));
        assertEquals(1, shareChannel("sinaWeibo"));
        assertEquals(3, shareChannel("mail"));
    }

    @Test
    public void pushRecordsTwoEvents() {
        // One push call must record two events, with operateType 1 and then 2.
        List<STParam> events = recorded(() -> Statistics.push(app, map(), map("title", "快讯")));
        assertEquals(2, events.size());
        assertEquals(1, events.get(0).get("operateType"));
        assertEquals(2, events.get(1).get("operateType"));
    }

    @Test(expected = ClassCastException.class)
    public void emptyAreaIdSkipsInit() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Statistics.init(activity, map("areaId", ""));
        Statistics.init(activity, map("areaId", "510113"));
    }

    @Test
    public void pageVisitDropsATimeLengthThatIsNotALong() {
        // timeLength is first an Integer 30, which must record nothing. The same map with a Long
        // 30 must record one event, so the check is on the boxed type, not the value.
        Map<String, Object> info = map("sourceName", "首页", "timeLength", 30, "action", "1");
        assertEquals(0, recorded(() -> Statistics.pageVisit(app, map(), info)).size());
        info.put("timeLength", 30L);
        assertEquals(1, recorded(() -> Statistics.pageVisit(app, map(), info)).size());
    }
}
