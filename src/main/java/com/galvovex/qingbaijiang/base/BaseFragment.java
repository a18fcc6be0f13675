/*
 * Gives each fragment a fixed set-up. onAttach caches the context and application. onCreateView
 * inflates the layout without attaching it. onViewCreated then reads the arguments and runs
 * initView, initListener, initData and initEvent in that order. Subclasses can also get a view
 * that is never null, or the shared login account.
 */
package com.galvovex.qingbaijiang.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.qingbaijiang.ReaderApplication;
import com.galvovex.qingbaijiang.bean.Account;
import com.galvovex.qingbaijiang.subscribe.view.BaseLoadView;

/**
 * Base of the app's fragments: shows the layout, then reads the arguments and runs initView,
 * initListener, initData and initEvent in that order.
 */
public abstract class BaseFragment extends Fragment implements BaseLoadView {
    protected Context mContext;
    protected ReaderApplication readApp;

    protected abstract int getLayoutId();

    protected abstract void readArguments(Bundle arguments);

    protected abstract void initView();

    protected abstract void initListener();

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        readApp = ReaderApplication.getInstace();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read after the view exists, so readArguments may already use views.
        // getArguments returns null when no arguments were set.
        readArguments(getArguments());
        initView();
        initListener();
        initData();
        initEvent();
    }

    /**
     * Unlike getView, this never returns null. Before onCreateView, or after the view is
     * destroyed, it throws IllegalStateException instead.
     */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public Account getAccountInfo() {
        // readApp is set in onAttach, so calling this before the fragment is attached throws
        // NullPointerException.
        return readApp.account;
    }
}
