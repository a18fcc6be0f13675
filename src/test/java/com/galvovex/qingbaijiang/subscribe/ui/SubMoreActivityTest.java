/*
 * Checks SubMoreActivity, which is opened with a "cid" extra and shows the TestServer rule's
 * columns in one of two ways: as tabs with one pager page per group (id 1), or as one flat list
 * (id 2). It also checks the error panel and the search entry points. Each test that depends on
 * the answer passes TestServer.await a view or toast condition before asserting. rows counts the
 * adapter items of the sub_more_lv list found under whatever view it is given.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubMoreActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    static SubMoreActivity open(String cid) {
        Intent intent = new Intent().putExtra("cid", cid);
        return TestServer.open(SubMoreActivity.class, intent);
    }

    /**
     * On the activity's content root this reads the flat list; on a pager page's view it reads
     * that page's own list.
     */
    static int rows(View page) {
        return ((ListView) page.findViewById(R.id.sub_more_lv)).getAdapter().getCount();
    }

    @Test
    public void groupsShowTabsAndOnePagePerGroup() throws Exception {
        SubMoreActivity activity = open("1");
        final LinearLayout tabs = activity.findViewById(R.id.sub_more_sort_left_lay);
        // Three tab children means the grouped answer has been applied, so the sort bar and
        // loading bar are checked only after that.
        TestServer.await(() -> tabs.getChildCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_more_sort_lay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_loading_bar).getVisibility());
        TextView second = tabs.getChildAt(1).findViewById(R.id.item_sub_sort_tv);
        // Tab labels are expected with a line break between their two words, as in the second
        // group's label.
        assertEquals("区县\n乡镇", second.getText().toString());

        final ViewPager pager = activity.findViewById(R.id.sub_more_sort_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // Clicking a tab must move the pager to the same index, here 1.
        tabs.getChildAt(1).performClick();
        TestServer.await(() -> pager.getCurrentItem() == 1);
        // instantiateItem is used to get the fragment at position 1, and its view is expected to
        // hold 7 rows.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(7, rows(page.getView()));
        // The selected tab's text must take the pay_change colour.
        assertEquals(activity.getResources().getColor(R.color.pay_change), second.getCurrentTextColor());
    }

    @Test
    public void withoutGroupsShowsOneFlatList() throws Exception {
        final SubMoreActivity activity = open("2");
        // With id 2 there are no groups, so the list is looked up from the content root and
        // expected to hold 3 rows, while the sort bar stays gone.
        TestServer.await(() -> rows(activity.findViewById(android.R.id.content)) == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.sub_more_sort_lay).getVisibility());
    }

    @Test
    public void unsuccessfulAnswerShowsTheErrorPanel() throws Exception {
        final SubMoreActivity activity = open("99");
        TestServer.await(() -> activity.findViewById(R.id.sub_error_lay).getVisibility() == View.VISIBLE);
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestShowsTheErrorPanel() throws Exception {
        // The server is stopped before the screen opens, so the request itself fails. Id 99, by
        // contrast, gets an answer. Both cases must show the error panel, but this one toasts
        // network_error and must also hide the loading bar.
        TestServer.stopServer();
        final SubMoreActivity activity = open("1");
        TestServer.await(() -> activity.findViewById(R.id.sub_error_lay).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.app_loading_bar).getVisibility());
    }

    @Test
    public void eachSearchViewOpensTheSearchScreen() {
        SubMoreActivity activity = open("1");
        // All three search views are clicked in turn, and each click must start SearchSubActivityK
        // with the same cid.
        for (int id : new int[]{R.id.sub_more_search_lay, R.id.sub_more_search_et, R.id.sub_more_search_iv}) {
            // Runs the tasks queued on the main looper before each click.
            ShadowLooper.idleMainLooper();
            activity.findViewById(id).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchSubActivityK.class.getName(), started.getComponent().getClassName());
            assertEquals("1", started.getStringExtra("cid"));
        }
    }
}
