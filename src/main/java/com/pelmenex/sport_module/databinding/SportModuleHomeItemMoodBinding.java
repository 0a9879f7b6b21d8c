/*
 * Holds typed references to the views of sport_module_home_item_mood: two ImageViews (an item icon
 * and a mood-status icon) and three TextViews under a ConstraintLayout root. The inflate overloads
 * inflate that layout and pass its root to bind. bind resolves the five children by id and builds
 * the binding only when all five are present; otherwise it throws a NullPointerException naming
 * the first missing id. Callers then read and change the views through the public fields.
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

public final class SportModuleHomeItemMoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivMoodStatusIcon;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvMoodStatus;

  @NonNull
  public final TextView tvTime;

  private SportModuleHomeItemMoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivMoodStatusIcon, @NonNull TextView tvIcon,
      @NonNull TextView tvMoodStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivMoodStatusIcon = ivMoodStatusIcon;
    this.tvIcon = tvIcon;
    this.tvMoodStatus = tvMoodStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemMoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemMoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; whether the root is attached depends on
    // attachToParent below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sport_module_home_item_mood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemMoodBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Each lookup records its id before searching. For example, if iv_mood_status_icon is missing,
    // id holds R.id.iv_mood_status_icon when the block breaks, so that name appears in the message
    // and the three TextViews are not looked up.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_mood_status_icon;
      ImageView ivMoodStatusIcon = rootView.findViewById(id);
      if (ivMoodStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = rootView.findViewById(id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_mood_status;
      TextView tvMoodStatus = rootView.findViewById(id);
      if (tvMoodStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of the wrong type reports
      // ClassCastException rather than a missing view.
      return new SportModuleHomeItemMoodBinding((ConstraintLayout) rootView, ivIcon,
          ivMoodStatusIcon, tvIcon, tvMoodStatus, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
