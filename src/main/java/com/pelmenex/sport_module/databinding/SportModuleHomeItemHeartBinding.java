/*
 * Holds typed references to the views of sport_module_home_item_heart: a DHeartChartView, an icon
 * and four TextViews, plus clMain. clMain is not a looked-up child; it is the root view itself, so
 * clMain and getRoot return the same object. inflate inflates the layout and calls bind, which
 * sets the fields only if all five child lookups succeed and otherwise throws, naming the first
 * missing id.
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

import com.pelmenex.lib_common.views.heartview.DHeartChartView;
import com.pelmenex.sport_module.R;

public final class SportModuleHomeItemHeartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final DHeartChartView dhcvChart;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueUnit;

  private SportModuleHomeItemHeartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull DHeartChartView dhcvChart,
      @NonNull ImageView ivIcon, @NonNull TextView tvNoData, @NonNull TextView tvTime,
      @NonNull TextView tvValue, @NonNull TextView tvValueUnit) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.dhcvChart = dhcvChart;
    this.ivIcon = ivIcon;
    this.tvNoData = tvNoData;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
    this.tvValueUnit = tvValueUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemHeartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a container until the caller
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemHeartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sport_module_home_item_heart, parent, false);
    if (attachToParent) {
      // This addView call requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemHeartBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails at once
      // with ClassCastException. clMain needs no null check because rootView itself is non-null.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      // The children are required in this order, and the first absent one ends the block with its
      // id kept for the message.
      id = R.id.dhcv_chart;
      DHeartChartView dhcvChart = rootView.findViewById(id);
      if (dhcvChart == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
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

      // rootView and clMain are passed as the same instance, so both fields point at the layout
      // root.
      return new SportModuleHomeItemHeartBinding((ConstraintLayout) rootView, clMain, dhcvChart,
          ivIcon, tvNoData, tvTime, tvValue, tvValueUnit);
    }
    // The resource name of the first missing view goes into the exception; later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
