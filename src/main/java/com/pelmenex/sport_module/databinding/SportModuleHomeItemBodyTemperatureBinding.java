/*
 * Binds the sport_module_home_item_body_temperature layout, a ConstraintLayout root with two
 * ConstraintLayout groups, two icons and five text views, to typed final fields. inflate builds
 * the tree from the resource and hands it to bind, and bind can also take a tree inflated
 * elsewhere. bind searches for each id in a fixed order and stops at the first one it cannot find,
 * throwing NullPointerException with that id's resource name. A binding is returned only with
 * every field set.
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

public final class SportModuleHomeItemBodyTemperatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its id is body_tem_iv_icon1, without the p used by the other body_temp ids; the field name
   * keeps that same spelling.
   */
  @NonNull
  public final ImageView bodyTemIvIcon1;

  @NonNull
  public final ConstraintLayout bodyTempClShow;

  @NonNull
  public final ImageView bodyTempIvIcon;

  @NonNull
  public final TextView bodyTempTvFI;

  @NonNull
  public final TextView bodyTempTvSyncTime;

  @NonNull
  public final TextView bodyTempTvValue;

  @NonNull
  public final TextView bodyTempUnit;

  /**
   * Id prefixes vary across this layout (body_tem_, body_temp_, body_temperature_, temperature_),
   * so each field name follows its own id rather than a shared prefix.
   */
  @NonNull
  public final ConstraintLayout bodyTemperatureClNoData;

  @NonNull
  public final TextView temperatureTvNoData;

  /**
   * Parameters come in the same order as bind's lookups. Five are TextView and two are
   * ConstraintLayout, so swapping two of the same type still compiles but binds the wrong views.
   */
  private SportModuleHomeItemBodyTemperatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bodyTemIvIcon1, @NonNull ConstraintLayout bodyTempClShow,
      @NonNull ImageView bodyTempIvIcon, @NonNull TextView bodyTempTvFI,
      @NonNull TextView bodyTempTvSyncTime, @NonNull TextView bodyTempTvValue,
      @NonNull TextView bodyTempUnit, @NonNull ConstraintLayout bodyTemperatureClNoData,
      @NonNull TextView temperatureTvNoData) {
    this.rootView = rootView;
    this.bodyTemIvIcon1 = bodyTemIvIcon1;
    this.bodyTempClShow = bodyTempClShow;
    this.bodyTempIvIcon = bodyTempIvIcon;
    this.bodyTempTvFI = bodyTempTvFI;
    this.bodyTempTvSyncTime = bodyTempTvSyncTime;
    this.bodyTempTvValue = bodyTempTvValue;
    this.bodyTempUnit = bodyTempUnit;
    this.bodyTemperatureClNoData = bodyTemperatureClNoData;
    this.temperatureTvNoData = temperatureTvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemBodyTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemBodyTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind then
    // casts. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sport_module_home_item_body_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemBodyTemperatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every search, so after a break it names the lookup that failed; ids after
    // that one are not searched.
    missingId: {
      id = R.id.body_tem_iv_icon1;
      ImageView bodyTemIvIcon1 = rootView.findViewById(id);
      if (bodyTemIvIcon1 == null) {
        break missingId;
      }

      id = R.id.body_temp_cl_show;
      ConstraintLayout bodyTempClShow = rootView.findViewById(id);
      if (bodyTempClShow == null) {
        break missingId;
      }

      id = R.id.body_temp_iv_icon;
      ImageView bodyTempIvIcon = rootView.findViewById(id);
      if (bodyTempIvIcon == null) {
        break missingId;
      }

      id = R.id.body_temp_tv_f_i;
      TextView bodyTempTvFI = rootView.findViewById(id);
      if (bodyTempTvFI == null) {
        break missingId;
      }

      id = R.id.body_temp_tv_sync_time;
      TextView bodyTempTvSyncTime = rootView.findViewById(id);
      if (bodyTempTvSyncTime == null) {
        break missingId;
      }

      id = R.id.body_temp_tv_value;
      TextView bodyTempTvValue = rootView.findViewById(id);
      if (bodyTempTvValue == null) {
        break missingId;
      }

      id = R.id.body_temp_unit;
      TextView bodyTempUnit = rootView.findViewById(id);
      if (bodyTempUnit == null) {
        break missingId;
      }

      id = R.id.body_temperature_cl_no_data;
      ConstraintLayout bodyTemperatureClNoData = rootView.findViewById(id);
      if (bodyTemperatureClNoData == null) {
        break missingId;
      }

      id = R.id.temperature_tv_no_data;
      TextView temperatureTvNoData = rootView.findViewById(id);
      if (temperatureTvNoData == null) {
        break missingId;
      }

      return new SportModuleHomeItemBodyTemperatureBinding((ConstraintLayout) rootView, bodyTemIvIcon1,
          bodyTempClShow, bodyTempIvIcon, bodyTempTvFI, bodyTempTvSyncTime, bodyTempTvValue,
          bodyTempUnit, bodyTemperatureClNoData, temperatureTvNoData);
    }
    // Example: if only temperature_tv_no_data is missing, all eight earlier checks pass and the
    // message ends in id/temperature_tv_no_data. The root cast above is not reached, so a wrong
    // root type is only detected once every child is found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
