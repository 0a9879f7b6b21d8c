/*
 * Binds the views of the sport_module_traning_ride_info layout, whose root is a ConstraintLayout
 * that is also exposed as clMain. inflate builds the tree and passes its root to bind, which takes
 * the root directly and then looks up seven child ids in order. If any child is missing it throws
 * a NullPointerException naming the first missing id; otherwise the private constructor stores
 * every view once.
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

public final class SportModuleTraningRideInfoBinding implements ViewBinding {
  /**
   * Same object as clMain: bind passes the root view for both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final TextView tvDistanceInfoTitle;

  /**
   * tvHour and tvHours come from different ids, tv_hour and tv_hours, and both are required.
   */
  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvTimesInfoTitle;

  @NonNull
  public final TextView tvTitle;

  private SportModuleTraningRideInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull ImageView ivRightIcon,
      @NonNull ImageView sportIcon, @NonNull TextView tvDistanceInfoTitle, @NonNull TextView tvHour,
      @NonNull TextView tvHours, @NonNull TextView tvTimesInfoTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivRightIcon = ivRightIcon;
    this.sportIcon = sportIcon;
    this.tvDistanceInfoTitle = tvDistanceInfoTitle;
    this.tvHour = tvHour;
    this.tvHours = tvHours;
    this.tvTimesInfoTitle = tvTimesInfoTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleTraningRideInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleTraningRideInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the layout's root; with attach true, inflate would return
    // the parent instead.
    View root = inflater.inflate(R.layout.sport_module_traning_ride_info, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleTraningRideInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root carries clMain, so it needs no lookup; the cast throws ClassCastException at once
      // if the root is not a ConstraintLayout, before any id is checked.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.iv_right_icon;
      ImageView ivRightIcon = rootView.findViewById(id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.sport_icon;
      ImageView sportIcon = rootView.findViewById(id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.tv_distance_info_title;
      TextView tvDistanceInfoTitle = rootView.findViewById(id);
      if (tvDistanceInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = rootView.findViewById(id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = rootView.findViewById(id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_times_info_title;
      TextView tvTimesInfoTitle = rootView.findViewById(id);
      if (tvTimesInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again only to match the constructor's parameter type; it is the same view
      // as clMain.
      return new SportModuleTraningRideInfoBinding((ConstraintLayout) rootView, clMain, ivRightIcon,
          sportIcon, tvDistanceInfoTitle, tvHour, tvHours, tvTimesInfoTitle, tvTitle);
    }
    // Reports the id from the last assignment, which is the first one missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
