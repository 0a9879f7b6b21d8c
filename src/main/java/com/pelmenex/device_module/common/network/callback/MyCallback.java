/*
 * Subclass it directly with a concrete T, since NetFactory reads T from the subclass's generic
 * superclass.
 */
package com.pelmenex.device_module.common.network.callback;

/** The answer of one backend call, on the main thread. */
public abstract class MyCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(Throwable e);
}
