/*
 * Robolectric tests of SearchSubActivityK for parent column 1 against the test server. A keyword
 * lists matching columns from the top level and every group, a blank keyword only toasts, and
 * subscribing from a result row updates both the row and the server. setUp places SubMoreActivity
 * for the same cid beneath the search screen, because row subscriptions depend on it.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.ReaderApplication;
import com.galvovex.qingbaijiang.TestServer;
import com.galvovex.qingbaijiang.bean.Account;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchSubActivityKTest {
    private SearchSubActivityK activity;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        TestServer.open(SubMoreActivity.class, new Intent().putExtra("cid", "1"));
        activity = TestServer.open(SearchSubActivityK.class, new Intent().putExtra("cid", "1"));
    }


    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_sub_et)).setText(keyword);
        activity.findViewById(R.id.search_sub_btn).performClick();
    }

    @Test
    public void listsTheColumnsOfEveryGroupWhoseNameHasTheKeyword() throws Exception {
        search("发布");
        final ListView list = activity.findViewById(R.id.search_sub_lv);
        // Two matches are expected; rows follow the answer's order, top-level columns first and
        // then each group.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.item_sub_column_name_tv);
        assertEquals("乡镇发布", second.getText().toString());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        // With the server down, any request would end in the network_error toast, so that toast's
        // absence later shows no request was made.
        TestServer.stopServer();
        // Two spaces trim to empty, so isBlank refuses them.
        search("  ");
        assertEquals(activity.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast());
        // Gives a wrongly sent request time to fail and post its answer before the looper is
        // idled.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribingFromAResultRowShowsOnThatRow() throws Exception {
        // Logs user 1001 in directly, since subscribing needs a user.
        ReaderApplication.getInstace().account = new Account(1001);
        ReaderApplication.getInstace().isLogins = true;
        search("乡镇");
        final ListView list = activity.findViewById(R.id.search_sub_lv);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_sub_column_dy_tv).performClick();
        // The row view is rebuilt on each try, because the adapter rebinds from the flipped state
        // after the event.
        TestServer.await(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_sub_column_dy_tv))
                .getText().toString().equals(activity.getString(R.string.sub_ydy)));
        // The server must now list column 114 among user 1001's subscriptions.
        assertTrue(TestServer.get("/subscribe/mine?uid=1001").contains("\"columnID\": 114"));
    }
}
