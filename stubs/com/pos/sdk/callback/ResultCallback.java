// Stand-in for the pos SDK (not served by any registry): the callback of an asynchronous call.
package com.pos.sdk.callback;

public interface ResultCallback<T> {
    void onFinish(T result);

    void onError(int code, String msg);
}
