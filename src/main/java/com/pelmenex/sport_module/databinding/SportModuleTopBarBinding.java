/*
 * Binds the six required child views of the sport_module_top_bar layout, whose root is a
 * RelativeLayout. SportModuleSportFragmentBinding.bind calls this bind on its view with id
 * top_bar, so rootView is then the root of that sub-tree and every lookup stays inside it.
 * Standalone use goes through inflate, which creates the tree and passes its root to bind.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;
import com.pelmenex.sport_module.view.WithUnitText;

/**
 * A missing child throws out of bind, so callers never hold a partly filled instance.
 */
public final class SportModuleTopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adBtn;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView googleCityName;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final WithUnitText weatherValue;

  private SportModuleTopBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adBtn,
      @NonNull TextView data, @NonNull TextView googleCityName, @NonNull ImageView plusIcon,
      @NonNull ImageView weatherIcon, @NonNull WithUnitText weatherValue) {
    this.rootView = rootView;
    this.adBtn = adBtn;
    this.data = data;
    this.googleCityName = googleCityName;
    this.plusIcon = plusIcon;
    this.weatherIcon = weatherIcon;
    this.weatherValue = weatherValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's root rather than the parent; attaching,
    // if asked, happens below.
    View root = inflater.inflate(R.layout.sport_module_top_bar, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleTopBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ad_btn;
      ImageView adBtn = rootView.findViewById(id);
      if (adBtn == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = rootView.findViewById(id);
      if (data == null) {
        break missingId;
      }

      id = R.id.google_city_name;
      TextView googleCityName = rootView.findViewById(id);
      if (googleCityName == null) {
        break missingId;
      }

      id = R.id.plus_icon;
      ImageView plusIcon = rootView.findViewById(id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.weather_value;
      WithUnitText weatherValue = rootView.findViewById(id);
      if (weatherValue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of another type makes bind throw
      // ClassCastException, even after all six lookups have succeeded.
      return new SportModuleTopBarBinding((RelativeLayout) rootView, adBtn, data, googleCityName,
          plusIcon, weatherIcon, weatherValue);
    }
    // The id left by the last assignment is the first one found missing, in declaration order
    // starting at ad_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
