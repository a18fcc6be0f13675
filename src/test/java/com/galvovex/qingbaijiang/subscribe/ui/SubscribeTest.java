/*
 * Exercises the subscribe button on the rows of SubMoreActivity's flat list, opened with cid 2 so
 * that setUp can wait for its 3 rows. logIn sets the application's account and login flag
 * directly. With those set, a click goes to the server; without them, the click opens the login
 * screen. The outcome is checked both on the row's label and the toast, and, for subscribing, on
 * the server's own list for the user.
 */
package com.galvovex.qingbaijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.ReaderApplication;
import com.galvovex.qingbaijiang.TestServer;
import com.galvovex.qingbaijiang.bean.Account;
import com.galvovex.qingbaijiang.memberCenter.ui.NewLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private SubMoreActivity activity;
    private ListView list;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        activity = TestServer.open(SubMoreActivity.class, new Intent().putExtra("cid", "2"));
        list = activity.findViewById(R.id.sub_more_lv);
        TestServer.await(() -> list.getAdapter().getCount() == 3);
    }


    private static void logIn() {
        ReaderApplication.getInstace().account = new Account(1001);
        ReaderApplication.getInstace().isLogins = true;
    }

    /**
     * Builds a new row view from the adapter on every call, so a label read inside await reflects
     * the adapter's current data rather than a view captured before the click.
     */
    private TextView button(int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.item_sub_column_dy_tv);
    }

    @Test
    public void loggedInRowButtonSubscribesThenCancels() throws Exception {
        logIn();
        button(1).performClick();
        // The first click on row 1 is expected to subscribe. The label turns to sub_ydy, the toast
        // confirms it, and the server's list for uid 1001 then includes column 202.
        TestServer.await(() -> button(1).getText().toString().equals(activity.getString(R.string.sub_ydy)));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get("/subscribe/mine?uid=1001").contains("\"columnID\": 202"));

        // A second click on the same row must undo the subscription: the label goes back to sub_dy
        // and 202 leaves the list.
        button(1).performClick();
        TestServer.await(() -> button(1).getText().toString().equals(activity.getString(R.string.sub_dy)));
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        assertTrue(!TestServer.get("/subscribe/mine?uid=1001").contains("\"columnID\": 202"));
    }

    @Test
    public void notLoggedInOpensTheLoginScreen() {
        button(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void serverFailureToastsTheFailure() throws Exception {
        logIn();
        // The user is logged in but the server is stopped, so the click reaches the request, and
        // its failure must end in the failure toast.
        TestServer.stopServer();
        button(0).performClick();
        TestServer.await(() -> "订阅操作失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
