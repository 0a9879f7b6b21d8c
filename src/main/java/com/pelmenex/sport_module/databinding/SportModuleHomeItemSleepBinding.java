/*
 * Holds typed references to the views of sport_module_home_item_sleep: an icon, a
 * NewSleepChartView and five TextViews (hours, minutes, their unit labels and a no-data text)
 * under a ConstraintLayout root. Either inflate overload inflates the layout and calls bind on its
 * root. bind looks up the seven children by id in field order and constructs the binding only when
 * all of them are found. Callers fill the chart and texts through the fields and place getRoot in
 * a container.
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
import com.pelmenex.sport_module.ui.sleep.views.NewSleepChartView;

public final class SportModuleHomeItemSleepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final NewSleepChartView slcvSleep;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourUnit;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMinUnit;

  @NonNull
  public final TextView tvNoData;

  private SportModuleHomeItemSleepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull NewSleepChartView slcvSleep, @NonNull TextView tvHour,
      @NonNull TextView tvHourUnit, @NonNull TextView tvMin, @NonNull TextView tvMinUnit,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.slcvSleep = slcvSleep;
    this.tvHour = tvHour;
    this.tvHourUnit = tvHourUnit;
    this.tvMin = tvMin;
    this.tvMinUnit = tvMinUnit;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemSleepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so bind always receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.sport_module_home_item_sleep, parent, false);
    if (attachToParent) {
      // This requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemSleepBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Stops at the first child that findViewById cannot find, leaving its id for the message; the
    // lookups after it are skipped.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // The chart must be found as a NewSleepChartView; the assignment gives the lookup that type.
      id = R.id.slcv_sleep;
      NewSleepChartView slcvSleep = rootView.findViewById(id);
      if (slcvSleep == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = rootView.findViewById(id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_hour_unit;
      TextView tvHourUnit = rootView.findViewById(id);
      if (tvHourUnit == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = rootView.findViewById(id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_unit;
      TextView tvMinUnit = rootView.findViewById(id);
      if (tvMinUnit == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed.
      return new SportModuleHomeItemSleepBinding((ConstraintLayout) rootView, ivIcon, slcvSleep,
          tvHour, tvHourUnit, tvMin, tvMinUnit, tvNoData);
    }
    // getResourceName maps the int id to its "package:id/name" form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
