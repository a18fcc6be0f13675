package com.galvovex.qingbaijiang.digital.callback;

/**
 * Answer of a request: onStart, then onSuccess or onFail, then onFinish. A failure that the
 * caller handles only in onError reaches it through onFail.
 */
public interface SubscribeCallback<T> {
    default void onStart() {
    }

    void onSuccess(T result);

    default void onFail(String error) {
        onError(error);
    }

    default void onError(Object error) {
    }

    default void onFinish() {
    }
}
