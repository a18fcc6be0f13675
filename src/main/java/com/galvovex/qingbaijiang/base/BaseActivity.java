/*
 * Gives each screen one fixed set-up sequence in onCreate, driven by hooks the subclass overrides.
 * Arguments come first, then the layout and view binding, then the title bar and swipe-back
 * switches, and last initView, initData and initListeners. The application object is cached in
 * readApp so getAccountInfo can read the shared login account.
 */
package com.galvovex.qingbaijiang.base;

import android.content.Context;
import android.os.Bundle;

import com.galvovex.qingbaijiang.ReaderApplication;
import com.galvovex.qingbaijiang.bean.Account;

import butterknife.ButterKnife;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base of the app's screens: reads the intent's extras, shows the layout, binds ButterKnife
 * views, then runs initView, initData and initListeners in that order.
 */
public abstract class BaseActivity extends SwipeBackActivity {
    protected Context mContext;
    protected ReaderApplication readApp;

    protected abstract int getLayoutId();

    protected abstract void readArguments(Bundle bundle);

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    protected String getTitleText() {
        return "";
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected String getToolbarTitle() {
        return getTitleText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        readApp = ReaderApplication.getInstace();
        // This runs before setContentView, so a subclass must not touch views here. The extras are
        // null when the intent carries none.
        readArguments(getIntent().getExtras());
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // With the title bar on, getToolbarTitle becomes the title; by default that is
        // getTitleText, which is empty. With it off, the action bar is hidden if the theme
        // provides one.
        if (isTitleBarEnabled()) {
            setTitle(getToolbarTitle());
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Swipe-back stays off unless the subclass returns true from isSwipeEnabled.
        setSwipeBackEnable(isSwipeEnabled());
        initView();
        initData();
        initListeners();
    }

    public Account getAccountInfo() {
        return readApp.account;
    }
}
