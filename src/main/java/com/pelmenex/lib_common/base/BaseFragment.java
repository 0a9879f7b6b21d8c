/*
 * Keeps the Context from the latest onAttach in mContext; it is null before the first attach and
 * is not cleared on detach. The scope provider is made on first request and ends each subscription
 * at the fragment's lifecycle event opposite to the one it began in.
 */
package com.pelmenex.lib_common.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/** The fragments' base: the context they are attached to, and a scope that ends their subscriptions. */
public class BaseFragment extends Fragment {

    protected Context mContext;
    private AndroidLifecycleScopeProvider scopeProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public AndroidLifecycleScopeProvider getScopeProvider() {
        if (scopeProvider == null) {
            scopeProvider = AndroidLifecycleScopeProvider.from(this);
        }
        return scopeProvider;
    }
}
