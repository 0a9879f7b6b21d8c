/*
 * Binds the sport_module_home_item_af layout, a ConstraintLayout root holding one icon and four
 * text views, to typed final fields. inflate creates the tree and passes it to bind. bind finds
 * each child by id, in field order, and throws NullPointerException naming the first id it cannot
 * find, so a returned binding has no null field.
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

public final class SportModuleHomeItemAfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAfStatus;

  @NonNull
  public final TextView tvAfTitle;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTime;

  private SportModuleHomeItemAfBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvAfStatus, @NonNull TextView tvAfTitle, @NonNull TextView tvNoData,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvAfStatus = tvAfStatus;
    this.tvAfTitle = tvAfTitle;
    this.tvNoData = tvNoData;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemAfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemAfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it; if attachToParent is true and parent is null, the call fails at addView
    // with NullPointerException.
    View root = inflater.inflate(R.layout.sport_module_home_item_af, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemAfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its search, so a break leaves id pointing at the missing view for
    // the message below.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_af_status;
      TextView tvAfStatus = rootView.findViewById(id);
      if (tvAfStatus == null) {
        break missingId;
      }

      id = R.id.tv_af_title;
      TextView tvAfTitle = rootView.findViewById(id);
      if (tvAfTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound tree's root is not a ConstraintLayout;
      // it runs only after all five lookups succeed.
      return new SportModuleHomeItemAfBinding((ConstraintLayout) rootView, ivIcon, tvAfStatus,
          tvAfTitle, tvNoData, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
