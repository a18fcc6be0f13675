/*
 * Robolectric tests of NewLoginActivity against the test server. Logging in from a column's detail
 * screen must sign in account 1001 and leave the column subscribed. A wrong password must keep the
 * login screen open and the app logged out. logIn opens the login screen with a given intent,
 * fills both fields and taps the login button.
 */
package com.galvovex.qingbaijiang.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.ReaderApplication;
import com.galvovex.qingbaijiang.TestServer;
import com.galvovex.qingbaijiang.subscribe.ui.SubDetailActivityK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    private static NewLoginActivity logIn(Intent intent, String account, String password) {
        NewLoginActivity login = TestServer.open(NewLoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginFromTheDetailScreenSubscribesTheColumn() throws Exception {
        final SubDetailActivityK detail = TestServer.open(SubDetailActivityK.class,
                new Intent().putExtra("cid", "101").putExtra("columnFullName", "政务发布").putExtra("logourl", ""));
        final TextView button = detail.findViewById(R.id.sub_detail_title_dy_tv);
        TextView name = detail.findViewById(R.id.sub_detail_title_name_tv);
        // Waiting for the header name ensures the detail data has loaded before the tap.
        TestServer.await(() -> "政务发布".contentEquals(name.getText()));
        // With nobody logged in, the tap is expected to start NewLoginActivity instead of
        // subscribing.
        button.performClick();
        Intent toLogin = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Passes the very intent the detail screen started, so the login screen gets whatever the
        // detail screen put in it.
        final NewLoginActivity login = logIn(toLogin, "reader", "reader123");
        // The login screen finishing marks success.
        TestServer.await(login::isFinishing);
        assertTrue(ReaderApplication.getInstace().isLogins);
        assertEquals(1001, detail.getAccountInfo().getUid());
        // The detail button is expected to turn to the subscribed text after login without another
        // tap.
        TestServer.await(() -> button.getText().toString().equals(detail.getString(R.string.sub_ydy)));
        // Reads the server's state directly; the expected text matches the server's JSON spacing.
        assertTrue(TestServer.get("/subscribe/mine?uid=1001").contains("\"columnID\": 101"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final NewLoginActivity login = logIn(new Intent(), "reader", "wrong");
        // Waits for the refusal toast, which comes after the server's answer.
        TestServer.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.getInstace().isLogins);
    }
}
