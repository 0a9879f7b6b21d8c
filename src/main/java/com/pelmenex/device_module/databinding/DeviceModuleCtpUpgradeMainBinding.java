/*
 * Binds the CTP upgrade screen's layout, rooted at a LinearLayout, to seven typed children: two
 * LinearLayouts, a ProgressBar, an ImageView and three TextViews. inflate builds the tree detached
 * from any parent, attaches it only on request, and then hands it to bind. bind looks each child
 * up by id in a fixed order and creates the binding only when all seven are found. The first
 * missing view aborts with an exception that names its resource.
 */
package com.pelmenex.device_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.device_module.R;

public final class DeviceModuleCtpUpgradeMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ctpCanNotUpgrade;

  @NonNull
  public final LinearLayout ctpCanUpgrade;

  @NonNull
  public final ProgressBar ctpProgress;

  @NonNull
  public final TextView ctpStatusBtn;

  @NonNull
  public final ImageView ctpStatusImg;

  @NonNull
  public final TextView ctpStatusTxt;

  @NonNull
  public final TextView ctpTextView;

  private DeviceModuleCtpUpgradeMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ctpCanNotUpgrade, @NonNull LinearLayout ctpCanUpgrade,
      @NonNull ProgressBar ctpProgress, @NonNull TextView ctpStatusBtn,
      @NonNull ImageView ctpStatusImg, @NonNull TextView ctpStatusTxt,
      @NonNull TextView ctpTextView) {
    this.rootView = rootView;
    this.ctpCanNotUpgrade = ctpCanNotUpgrade;
    this.ctpCanUpgrade = ctpCanUpgrade;
    this.ctpProgress = ctpProgress;
    this.ctpStatusBtn = ctpStatusBtn;
    this.ctpStatusImg = ctpStatusImg;
    this.ctpStatusTxt = ctpStatusTxt;
    this.ctpTextView = ctpTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceModuleCtpUpgradeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceModuleCtpUpgradeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, because attachToParent is passed as false. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.device_module_ctp_upgrade_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceModuleCtpUpgradeMainBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the view that was missing.
    // The checks stop at the first miss, so the error names only one view even when several are
    // absent.
    int id;
    missingId: {
      id = R.id.ctp_can_not_upgrade;
      LinearLayout ctpCanNotUpgrade = rootView.findViewById(id);
      if (ctpCanNotUpgrade == null) {
        break missingId;
      }

      id = R.id.ctp_can_upgrade;
      LinearLayout ctpCanUpgrade = rootView.findViewById(id);
      if (ctpCanUpgrade == null) {
        break missingId;
      }

      id = R.id.ctp_progress;
      ProgressBar ctpProgress = rootView.findViewById(id);
      if (ctpProgress == null) {
        break missingId;
      }

      id = R.id.ctp_status_btn;
      TextView ctpStatusBtn = rootView.findViewById(id);
      if (ctpStatusBtn == null) {
        break missingId;
      }

      id = R.id.ctp_status_img;
      ImageView ctpStatusImg = rootView.findViewById(id);
      if (ctpStatusImg == null) {
        break missingId;
      }

      id = R.id.ctp_status_txt;
      TextView ctpStatusTxt = rootView.findViewById(id);
      if (ctpStatusTxt == null) {
        break missingId;
      }

      id = R.id.ctp_text_view;
      TextView ctpTextView = rootView.findViewById(id);
      if (ctpTextView == null) {
        break missingId;
      }

      // The root view itself is cast to LinearLayout. If bind is given a view of another type, it
      // throws ClassCastException even when every child was found.
      return new DeviceModuleCtpUpgradeMainBinding((LinearLayout) rootView, ctpCanNotUpgrade,
          ctpCanUpgrade, ctpProgress, ctpStatusBtn, ctpStatusImg, ctpStatusTxt, ctpTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
