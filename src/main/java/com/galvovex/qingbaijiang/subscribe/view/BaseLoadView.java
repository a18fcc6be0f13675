/*
 * Screen callbacks around a request: show or hide loading, report failures.
 */
package com.galvovex.qingbaijiang.subscribe.view;

public interface BaseLoadView {
    void showLoading();

    void hideLoading();

    void showError(String error);

    void showNetError();
}
