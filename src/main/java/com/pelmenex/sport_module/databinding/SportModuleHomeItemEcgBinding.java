/*
 * Holds typed references to the views of the sport_module_home_item_ecg layout: a message TextView
 * and an icon ImageView under a ConstraintLayout root. Either inflate overload inflates that
 * layout and passes its root to bind. bind looks up both children by id and builds the binding
 * only when both are found, so an instance never holds a null field. bind can also be called
 * directly on a view that was inflated elsewhere.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;

public final class SportModuleHomeItemEcgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ecgHomeMsg;

  @NonNull
  public final ImageView iconEcgHome;

  private SportModuleHomeItemEcgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ecgHomeMsg, @NonNull ImageView iconEcgHome) {
    this.rootView = rootView;
    this.ecgHomeMsg = ecgHomeMsg;
    this.iconEcgHome = iconEcgHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemEcgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout params from a container and not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so its layout params apply, but attaching is done by hand below so that
    // the returned view is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.sport_module_home_item_ecg, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemEcgBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.ecg_home_msg;
      TextView ecgHomeMsg = rootView.findViewById(id);
      if (ecgHomeMsg == null) {
        break missingId;
      }

      id = R.id.icon_ecg_home;
      ImageView iconEcgHome = rootView.findViewById(id);
      if (iconEcgHome == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view message.
      return new SportModuleHomeItemEcgBinding((ConstraintLayout) rootView, ecgHomeMsg,
          iconEcgHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
