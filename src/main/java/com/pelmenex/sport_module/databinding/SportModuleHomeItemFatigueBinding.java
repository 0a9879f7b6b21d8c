/*
 * Holds typed references to the views of sport_module_home_item_fatigue: two ConstraintLayout
 * groups (cl_no_data and cl_show), two icons and four TextViews. The inflate overloads inflate the
 * layout and hand its root to bind. bind looks up all eight children by id in a fixed order and
 * constructs the binding only after every lookup succeeds, so each public field is non-null once
 * an instance exists. Callers keep the binding and work on the views through its fields, and
 * getRoot gives the view to place in a container.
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

public final class SportModuleHomeItemFatigueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final ConstraintLayout clShow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final TextView tvFI;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSyncTime;

  @NonNull
  public final TextView tvValue;

  private SportModuleHomeItemFatigueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoData, @NonNull ConstraintLayout clShow,
      @NonNull ImageView ivIcon, @NonNull ImageView ivIcon1, @NonNull TextView tvFI,
      @NonNull TextView tvNoData, @NonNull TextView tvSyncTime, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.clNoData = clNoData;
    this.clShow = clShow;
    this.ivIcon = ivIcon;
    this.ivIcon1 = ivIcon1;
    this.tvFI = tvFI;
    this.tvNoData = tvNoData;
    this.tvSyncTime = tvSyncTime;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemFatigueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params stay unset until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemFatigueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the view returned is always the layout root that
    // bind casts and searches.
    View root = inflater.inflate(R.layout.sport_module_home_item_fatigue, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemFatigueBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Lookups follow field order and stop at the first miss. For example, if cl_show is absent,
    // cl_no_data has already been found, id holds R.id.cl_show, and the remaining six views are
    // never looked up.
    missingId: {
      id = R.id.cl_no_data;
      ConstraintLayout clNoData = rootView.findViewById(id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.cl_show;
      ConstraintLayout clShow = rootView.findViewById(id);
      if (clShow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.tv_f_i;
      TextView tvFI = rootView.findViewById(id);
      if (tvFI == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_sync_time;
      TextView tvSyncTime = rootView.findViewById(id);
      if (tvSyncTime == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      return new SportModuleHomeItemFatigueBinding((ConstraintLayout) rootView, clNoData, clShow,
          ivIcon, ivIcon1, tvFI, tvNoData, tvSyncTime, tvValue);
    }
    // getResourceName turns the int id into its "package:id/name" form, so the message names the
    // view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
