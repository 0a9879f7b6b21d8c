package com.pelmenex.lib_common.base;

/** The view models' base: an AutoDisposeViewModel (its autoDisposable(this) subscriptions end when it is cleared). */
public abstract class BaseViewModel extends AutoDisposeViewModel {
}
