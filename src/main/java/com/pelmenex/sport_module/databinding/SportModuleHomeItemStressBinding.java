/*
 * Holds typed references to the views of sport_module_home_item_stress: two ConstraintLayout
 * groups (a no-data group and a shown group), two icons and four TextViews. Every id carries a
 * stress_ prefix, so these lookups never match the unprefixed ids used by the fatigue item. The
 * inflate overloads inflate the layout and pass its root to bind. bind resolves all eight children
 * in field order and builds the binding only if none is missing; otherwise it throws with the
 * first missing id's name. The caller keeps the instance and works on the views through its
 * fields.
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

public final class SportModuleHomeItemStressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout stressClNoData;

  @NonNull
  public final ConstraintLayout stressClShow;

  @NonNull
  public final ImageView stressIvIcon;

  @NonNull
  public final ImageView stressIvIcon1;

  @NonNull
  public final TextView stressTvFI;

  @NonNull
  public final TextView stressTvNoData;

  @NonNull
  public final TextView stressTvSyncTime;

  @NonNull
  public final TextView stressTvValue;

  private SportModuleHomeItemStressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout stressClNoData, @NonNull ConstraintLayout stressClShow,
      @NonNull ImageView stressIvIcon, @NonNull ImageView stressIvIcon1,
      @NonNull TextView stressTvFI, @NonNull TextView stressTvNoData,
      @NonNull TextView stressTvSyncTime, @NonNull TextView stressTvValue) {
    this.rootView = rootView;
    this.stressClNoData = stressClNoData;
    this.stressClShow = stressClShow;
    this.stressIvIcon = stressIvIcon;
    this.stressIvIcon1 = stressIvIcon1;
    this.stressTvFI = stressTvFI;
    this.stressTvNoData = stressTvNoData;
    this.stressTvSyncTime = stressTvSyncTime;
    this.stressTvValue = stressTvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemStressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemStressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below so that the returned root is
    // the layout's own top view.
    View root = inflater.inflate(R.layout.sport_module_home_item_stress, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemStressBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Checks run in field order and end at the first miss. For example, if stress_iv_icon1 is
    // absent, the first three were found, id holds R.id.stress_iv_icon1, and the four TextViews
    // are never looked up.
    missingId: {
      id = R.id.stress_cl_no_data;
      ConstraintLayout stressClNoData = rootView.findViewById(id);
      if (stressClNoData == null) {
        break missingId;
      }

      id = R.id.stress_cl_show;
      ConstraintLayout stressClShow = rootView.findViewById(id);
      if (stressClShow == null) {
        break missingId;
      }

      id = R.id.stress_iv_icon;
      ImageView stressIvIcon = rootView.findViewById(id);
      if (stressIvIcon == null) {
        break missingId;
      }

      id = R.id.stress_iv_icon1;
      ImageView stressIvIcon1 = rootView.findViewById(id);
      if (stressIvIcon1 == null) {
        break missingId;
      }

      // Looks up the stress_tv_f_i id into the stressTvFI field; both names are used as they
      // stand.
      id = R.id.stress_tv_f_i;
      TextView stressTvFI = rootView.findViewById(id);
      if (stressTvFI == null) {
        break missingId;
      }

      id = R.id.stress_tv_no_data;
      TextView stressTvNoData = rootView.findViewById(id);
      if (stressTvNoData == null) {
        break missingId;
      }

      id = R.id.stress_tv_sync_time;
      TextView stressTvSyncTime = rootView.findViewById(id);
      if (stressTvSyncTime == null) {
        break missingId;
      }

      id = R.id.stress_tv_value;
      TextView stressTvValue = rootView.findViewById(id);
      if (stressTvValue == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eight lookups succeed, so a wrong root
      // type throws ClassCastException rather than the missing-view message.
      return new SportModuleHomeItemStressBinding((ConstraintLayout) rootView, stressClNoData,
          stressClShow, stressIvIcon, stressIvIcon1, stressTvFI, stressTvNoData, stressTvSyncTime,
          stressTvValue);
    }
    // getResourceName gives the "package:id/name" form of the first missing id, so the message
    // names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
