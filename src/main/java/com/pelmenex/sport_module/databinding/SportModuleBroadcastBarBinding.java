/*
 * Wraps the root of the sport_module_broadcast_bar layout; it has no id-bearing children to look
 * up, so bind only checks the root and casts it.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;

/**
 * A view binding class for the layout sport_module_broadcast_bar.xml, which has no views with ids.
 */
public final class SportModuleBroadcastBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SportModuleBroadcastBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleBroadcastBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleBroadcastBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root itself, which is then added to the
    // parent by hand when asked.
    View root = inflater.inflate(R.layout.sport_module_broadcast_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleBroadcastBarBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a Java caller passing null reaches this explicit
    // throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or the cast throws.
    return new SportModuleBroadcastBarBinding((LinearLayout) rootView);
  }
}
