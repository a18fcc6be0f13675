/*
 * Login screen. The button passes the trimmed account and the raw password to login, which checks
 * that both are filled and posts them to /login. A JSON answer with success true stores an Account
 * with the returned uid and sets the logged-in flag in the application. It then tells subscribers
 * through EventBus and closes the screen. An answer with success false shows its msg, while
 * unreadable JSON or a failed request shows a network-error toast.
 */
package com.galvovex.qingbaijiang.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.base.BaseActivity;
import com.galvovex.qingbaijiang.bean.Account;
import com.galvovex.qingbaijiang.common.SubscribeEvents;
import com.galvovex.qingbaijiang.digital.callback.SubscribeCallback;
import com.galvovex.qingbaijiang.util.HttpUtil;
import com.galvovex.qingbaijiang.util.StringUtils;
import com.galvovex.qingbaijiang.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with an account and password checked by the server; on success keeps the account,
 * posts LoginEvent and closes.
 */
public class NewLoginActivity extends BaseActivity {
    private EditText accountEt;
    private EditText passwordEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.login);
    }

    @Override
    protected void initView() {
        accountEt = findViewById(R.id.login_account_et);
        passwordEt = findViewById(R.id.login_password_et);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed, so spaces at either end of the password are sent
                // exactly as typed.
                login(accountEt.getText().toString().trim(), passwordEt.getText().toString());
            }
        });
    }

    private void login(String account, String password) {
        // This check runs before any request, so blank input never reaches the server and the user
        // sees the login_empty toast instead.
        if (StringUtils.isBlank(account) || StringUtils.isBlank(password)) {
            ToastUtil.show(this, getString(R.string.login_empty));
            return;
        }
        HttpUtil.request("/login", HttpUtil.params("account", account, "password", password), true,
                new SubscribeCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject answer = new JSONObject(result);
                            // optBoolean reads a missing success key as false, so such answers
                            // take the message branch and show msg. If msg is also missing, the
                            // toast is empty.
                            if (answer.optBoolean("success")) {
                                // getInt throws when uid is missing, before account or isLogins
                                // change. So a success answer without a uid ends in onFail and
                                // leaves the user logged out.
                                readApp.account = new Account(answer.getInt("uid"));
                                readApp.isLogins = true;
                                // Account and flag are set before the event is posted, so
                                // subscribers reacting to LoginEvent already find readApp.account
                                // filled in.
                                EventBus.getDefault().post(new SubscribeEvents.LoginEvent());
                                finish();
                            } else {
                                ToastUtil.show(NewLoginActivity.this, answer.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // This calls the onFail defined just below, so a malformed answer
                            // shows the same network-error toast as a failed request.
                            onFail(e.toString());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Overrides the default onFail, which would forward to onError. Failures
                        // show a toast here instead.
                        ToastUtil.show(NewLoginActivity.this, getString(R.string.network_error));
                    }
                });
    }
}
