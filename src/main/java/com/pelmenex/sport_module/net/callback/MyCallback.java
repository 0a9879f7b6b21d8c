package com.pelmenex.sport_module.net.callback;

/** The answer of one backend call, on the main thread. */
public interface MyCallback<T> {

    void onSuccess(T response);

    void onFail(Throwable e);
}
