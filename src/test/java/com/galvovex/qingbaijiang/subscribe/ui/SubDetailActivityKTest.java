/*
 * Robolectric tests of SubDetailActivityK against the test server: the header and paged article
 * list of a column, sharing, and the toolbar and back controls. open starts the screen with the
 * cid, full-name and logo-URL extras it reads. rows counts adapter items and gives 0 while no
 * adapter exists. scrollToEnd scrolls to the last row, lays the list out tall and reports an idle
 * scroll, so the list sees its end on screen when scrolling stops.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.TestServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tfrm.statistics.StatisticsCore;
import com.tfrm.statistics.models.STParam;
import com.tfrm.statistics.models.STShareParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubDetailActivityKTest {
    @Rule
    public final TestServer server = new TestServer();

    static SubDetailActivityK open(String cid, String name) {
        return TestServer.open(SubDetailActivityK.class,
                new Intent().putExtra("cid", cid).putExtra("columnFullName", name).putExtra("logourl", ""));
    }

    static String text(SubDetailActivityK activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(XRecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void scrollToEnd(XRecyclerView list) throws Exception {
        list.scrollToPosition(rows(list) - 1);
        list.measure(0, 0);
        // 100000 px of height lets every row be laid out, so the last one is on screen.
        list.layout(0, 0, 480, 100000);
        // Called directly to deliver the idle state without a real fling.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void headerAndArticlesLoadInPages() throws Exception {
        final SubDetailActivityK activity = open("101", "政务发布");
        final XRecyclerView list = activity.findViewById(R.id.sub_detail_xrv);
        // The first page is expected to give 10 rows.
        TestServer.await(() -> rows(list) == 10);
        assertEquals("政务发布", text(activity, R.id.sub_detail_title_name_tv));
        // The subscriber line is formatted differently for column 101 here and column 102 below.
        assertEquals("1.2万订阅", text(activity, R.id.sub_detail_title_per_tv));
        // The column starts unsubscribed.
        assertEquals(activity.getString(R.string.sub_dy), text(activity, R.id.sub_detail_title_dy_tv));

        RecyclerView.Adapter<?> adapter = list.getAdapter();
        scrollToEnd(list);
        // The second page adds 3 rows, and assertSame shows they were appended to the same
        // adapter, not swapped in with a new one.
        TestServer.await(() -> rows(list) == 13);
        assertSame(adapter, list.getAdapter());
        scrollToEnd(list);
        // The condition reads the server's page after file 5001; once that page has no fileID, the
        // list must stay at 13 rows, so an empty page adds nothing.
        TestServer.await(() -> !TestServer.get("/subscribe/detail?cid=101&lastFileID=5001").contains("fileID"));
        assertEquals(13, rows(list));

        final SubDetailActivityK small = open("102", "人大之声");
        TestServer.await(() -> text(small, R.id.sub_detail_title_per_tv).equals("860人订阅"));
    }

    @Test
    public void shareNeedsTheHeaderThenOpensTheChooserAndIsRecorded() throws Exception {
        // With the server down, the header never loads.
        TestServer.stopServer();
        SubDetailActivityK early = open("101", "政务发布");
        early.findViewById(R.id.sub_detail_share_lay).performClick();
        // Sharing before the header has loaded must start nothing.
        assertNull(shadowOf(early).getNextStartedActivity());

        // Restarted for the rest of the test, as stopServer left no process.
        TestServer.start();
        final SubDetailActivityK activity = open("101", "政务发布");
        TestServer.await(() -> text(activity, R.id.sub_detail_title_name_tv).equals("政务发布"));
        activity.findViewById(R.id.sub_detail_title_top_share_lay).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title is built from the column name.
        assertEquals("推荐你订阅【政务发布】", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with base_url, the detail path with the column id, and the
        // post_sid string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                activity.getString(R.string.base_url) + "/subDetail?subID=101_" + activity.getString(R.string.post_sid)));

        // The last statistics record must be a share record carrying the column's id and name and
        // channelId 3.
        List<STParam> records = StatisticsCore.getRecords();
        STParam share = records.get(records.size() - 1);
        assertTrue(share instanceof STShareParam);
        assertEquals("101", share.get("sourceId"));
        assertEquals("政务发布", share.get("sourceName"));
        assertEquals(3, share.get("channelId"));
    }

    @Test
    public void toolbarTapExpandsTheHeaderAndBackFinishes() throws Exception {
        SubDetailActivityK activity = open("101", "政务发布");
        AppBarLayout header = activity.findViewById(R.id.sub_detail_abl);
        // Collapses the header at once, without animation.
        header.setExpanded(false, false);
        activity.findViewById(R.id.sub_detail_tb).performClick();
        // The toolbar tap is expected to expand the header fully, back to top 0.
        TestServer.await(() -> header.getTop() == 0);
        activity.findViewById(R.id.sub_detail_back_lay).performClick();
        assertTrue(activity.isFinishing());
    }
}
