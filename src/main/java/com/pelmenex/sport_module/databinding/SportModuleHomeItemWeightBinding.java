/*
 * Holds typed references to the views of sport_module_home_item_weight: a clickable
 * RelativeLayout, an icon, a ProgressBar, four TextViews and a WeightViewMiniLayout under a
 * ConstraintLayout root. The inflate overloads inflate the layout and give its root to bind. bind
 * looks up the eight children by id in a fixed order and constructs the binding only when all of
 * them exist. Otherwise it throws a NullPointerException naming the first missing id. Callers set
 * values, the progress bar and the mini chart through the public fields and place getRoot in a
 * container.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.lib_common.views.weightview.mini_weight.WeightViewMiniLayout;
import com.pelmenex.sport_module.R;

public final class SportModuleHomeItemWeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout clickToMeasure;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar progressbarWeight;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueUnit;

  /**
   * Keeps the field name exactly as derived from the layout id wvml_weight_cahrt, so code using
   * the field must spell it the same way.
   */
  @NonNull
  public final WeightViewMiniLayout wvmlWeightCahrt;

  private SportModuleHomeItemWeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout clickToMeasure, @NonNull ImageView ivIcon,
      @NonNull ProgressBar progressbarWeight, @NonNull TextView tvNoData, @NonNull TextView tvTime,
      @NonNull TextView tvValue, @NonNull TextView tvValueUnit,
      @NonNull WeightViewMiniLayout wvmlWeightCahrt) {
    this.rootView = rootView;
    this.clickToMeasure = clickToMeasure;
    this.ivIcon = ivIcon;
    this.progressbarWeight = progressbarWeight;
    this.tvNoData = tvNoData;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
    this.tvValueUnit = tvValueUnit;
    this.wvmlWeightCahrt = wvmlWeightCahrt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root that bind needs,
    // not the parent.
    View root = inflater.inflate(R.layout.sport_module_home_item_weight, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemWeightBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Each lookup records its id first and breaks at the first miss. For example, if
    // progressbar_weight is absent, click_to_measure and iv_icon were found, id holds
    // R.id.progressbar_weight, and the last five views are skipped.
    missingId: {
      id = R.id.click_to_measure;
      RelativeLayout clickToMeasure = rootView.findViewById(id);
      if (clickToMeasure == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.progressbar_weight;
      ProgressBar progressbarWeight = rootView.findViewById(id);
      if (progressbarWeight == null) {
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

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_unit;
      TextView tvValueUnit = rootView.findViewById(id);
      if (tvValueUnit == null) {
        break missingId;
      }

      // The mini chart must be found as a WeightViewMiniLayout; the typed assignment gives the
      // lookup that class.
      id = R.id.wvml_weight_cahrt;
      WeightViewMiniLayout wvmlWeightCahrt = rootView.findViewById(id);
      if (wvmlWeightCahrt == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a root that is not a
      // ConstraintLayout reports ClassCastException instead of a missing id.
      return new SportModuleHomeItemWeightBinding((ConstraintLayout) rootView, clickToMeasure,
          ivIcon, progressbarWeight, tvNoData, tvTime, tvValue, tvValueUnit, wvmlWeightCahrt);
    }
    // Converts the first missing id to its "package:id/name" resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
