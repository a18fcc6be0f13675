/*
 * Robolectric tests of MainActivity, with the TestServer rule running the local test server around
 * each test. They cover the recommended grid, the error layout when the server is down, which
 * subscription pages pulls request, and toasts with no network. Requested pages are read back from
 * target/server.log, the server process's output. swipe fakes a gesture as one ACTION_DOWN and one
 * ACTION_UP, the two points ListViewOfNews measures.
 */
package com.galvovex.qingbaijiang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galvovex.qingbaijiang.widget.ListViewOfNews;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void launcherShowsTheFirstTwentyRecommendedColumns() throws Exception {
        MainActivity activity = TestServer.open(MainActivity.class, null);
        final GridView grid = activity.findViewById(R.id.sub_recommend_gv);
        // Answers reach the screen through the main looper, so await idles it until the grid has
        // an adapter.
        TestServer.await(() -> grid.getAdapter() != null);
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_recommend_explore_lay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.avloadingprogressbar).getVisibility());
        // The cell's click handler is checked by the text of the latest toast after clicking cell
        // 3.
        grid.getAdapter().getView(3, null, grid).performClick();
        assertEquals("=====3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestShowsTheErrorLayout() throws Exception {
        // Stopping the server first makes the screen's first load fail to connect.
        TestServer.stopServer();
        final MainActivity activity = TestServer.open(MainActivity.class, null);
        TestServer.await(() -> activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.avloadingprogressbar).getVisibility());
        ListViewOfNews list = activity.findViewById(R.id.sub_main_lv);
        // The second round passes only if the failed refresh was ended, since ListViewOfNews
        // ignores pulls while refreshing; each round expects two toasts counted from its reset.
        for (int pull = 0; pull < 2; pull++) {
            ShadowToast.reset();
            swipe(list, 10, 600);
            TestServer.await(() -> ShadowToast.shownToastCount() == 2);
        }
    }

    @Test
    public void pullRefreshesAgainAndLoadMoreAsksForTheNextPage() throws Exception {
        MainActivity activity = TestServer.open(MainActivity.class, null);
        ListViewOfNews list = activity.findViewById(R.id.sub_main_lv);
        // The first page 0 may come from the screen's own load, because pullUntil swipes only
        // while fewer pages are logged.
        pullUntil(list, 10, 600, "0");
        // A pull down is expected to request page 0 again.
        pullUntil(list, 10, 600, "0", "0");
        // Pushing up at the list's end asks for the next page, 1 and then 2. Swipes repeated
        // during a running load must add no request, since the whole list is compared.
        pullUntil(list, 600, 10, "0", "0", "1");
        pullUntil(list, 600, 10, "0", "0", "1", "2");
    }

    /** Swipes until the server stand-in has logged as many requests of my subscriptions as pages. */
    private static void pullUntil(ListViewOfNews list, float fromY, float toY, String... pages) throws Exception {
        TestServer.await(() -> {
            if (minePages().size() >= pages.length) {
                return true;
            }
            swipe(list, fromY, toY);
            return false;
        });
        assertEquals(Arrays.asList(pages), minePages());
    }

    private static List<String> minePages() throws Exception {
        List<String> pages = new ArrayList<>();
        String log = new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
        // \S* stays inside one logged URL, so "/subscribe/mine?uid=7&pageNum=2" yields "2"; pages
        // come in log order.
        for (Matcher m = Pattern.compile("/subscribe/mine\\?\\S*pageNum=(\\d+)").matcher(log); m.find(); ) {
            pages.add(m.group(1));
        }
        return pages;
    }

    @Test
    public void pullWithoutNetworkToastsAndEndsTheRefresh() throws Exception {
        MainActivity activity = TestServer.open(MainActivity.class, null);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report no network from then on.
        shadowOf(manager).setActiveNetworkInfo(null);
        ListViewOfNews list = activity.findViewById(R.id.sub_main_lv);
        // Both pulls must toast the network error, so the first offline refresh must not leave the
        // list refreshing.
        for (int pull = 0; pull < 2; pull++) {
            ShadowToast.reset();
            swipe(list, 10, 600);
            assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        swipe(list, 600, 10);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    static void swipe(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Both events are at x=5 with the same down time and no ACTION_MOVE between them; the up
        // comes 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, toY, 0));
    }
}
