/*
 * Drives SubHomeMoreActivityK under Robolectric against the TestServer rule. open puts the column
 * id into the "cid" extra and starts the activity through TestServer.open. Each test then hands
 * TestServer.await a condition on the screen or the latest toast before it asserts anything
 * further.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubHomeMoreActivityKTest {
    @Rule
    public final TestServer server = new TestServer();

    static SubHomeMoreActivityK open(String cid) {
        Intent intent = new Intent().putExtra("cid", cid);
        return TestServer.open(SubHomeMoreActivityK.class, intent);
    }

    @Test
    public void listsRecommendedColumnsAndOpensAllColumns() throws Exception {
        SubHomeMoreActivityK activity = open("1");
        final ListView list = activity.findViewById(R.id.sub_recommend_lv);
        // The row count is given to await rather than asserted at once, because the rows are
        // expected only after the answer arrives; 22 is the count expected for column id 1.
        TestServer.await(() -> list.getAdapter().getCount() == 22);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.item_sub_column_name_tv);
        assertEquals("政务发布", name.getText().toString());
        assertEquals(activity.getString(R.string.sub_more), activity.getTitle().toString());

        // Clicking the recommend text must start SubMoreActivity with the same cid the screen was
        // opened with, here "1".
        activity.findViewById(R.id.sub_recommend_tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubMoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("cid"));
    }

    @Test
    public void unsuccessfulAnswerToastsItsMessage() throws Exception {
        // Id 99 is expected to get an answer that is not a success, and the screen must show that
        // answer's message as a toast.
        open("99");
        TestServer.await(() -> "栏目不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
