/*
 * Gives AutoDispose a scope that ends once: onCleared completes the subject, which disposes every
 * subscription bound to this view model. A CompletableSubject keeps its completion, so a
 * subscription bound after clearing is disposed at once.
 */
package com.pelmenex.lib_common.base;

import androidx.lifecycle.ViewModel;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;
import io.reactivex.subjects.CompletableSubject;

/** A ViewModel whose autoDisposable(this) subscriptions end when it is cleared. */
public abstract class AutoDisposeViewModel extends ViewModel implements ScopeProvider {

    private final CompletableSubject cleared = CompletableSubject.create();

    @Override
    public CompletableSource requestScope() {
        return cleared;
    }

    @Override
    protected void onCleared() {
        cleared.onComplete();
    }
}
