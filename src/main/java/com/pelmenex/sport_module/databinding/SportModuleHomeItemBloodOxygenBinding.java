/*
 * Binds the sport_module_home_item_blood_oxygen layout: a ConstraintLayout root holding two
 * ConstraintLayout groups, clNoData and clShow, two icons and four text views. inflate turns the
 * layout resource into a view tree and passes it to bind. bind resolves each child by id in field
 * order and either builds the binding or throws NullPointerException naming the first absent id.
 * Each field is final and set once in the private constructor.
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

public final class SportModuleHomeItemBloodOxygenBinding implements ViewBinding {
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

  /**
   * Bound to the id tv_f_i; look for that id, not the field name, in the layout.
   */
  @NonNull
  public final TextView tvFI;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSyncTime;

  @NonNull
  public final TextView tvValue;

  /**
   * Only bind calls this, after checking each argument, so the fields can be declared non-null.
   */
  private SportModuleHomeItemBloodOxygenBinding(@NonNull ConstraintLayout rootView,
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
  public static SportModuleHomeItemBloodOxygenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemBloodOxygenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attachToParent is true, so the result is always
    // the layout's own root view rather than the parent, and the add is done explicitly below.
    View root = inflater.inflate(R.layout.sport_module_home_item_blood_oxygen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemBloodOxygenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is reassigned before every search, a break from any check leaves it at the
    // failing id; ids after the first missing one are never searched.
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

      return new SportModuleHomeItemBloodOxygenBinding((ConstraintLayout) rootView, clNoData, clShow,
          ivIcon, ivIcon1, tvFI, tvNoData, tvSyncTime, tvValue);
    }
    // Example: if cl_show is absent, the cl_no_data check passes, id is R.id.cl_show at the break,
    // and the message ends in id/cl_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
