/*
 * Gives typed, non-null access to the views of the sport_module_home_item_apg layout: an icon,
 * four text views and a plain View field named view, all under a ConstraintLayout root. Callers
 * either call inflate, which builds the tree and then binds it, or call bind on a tree they
 * already have. Both paths end in bind, which either fills every field or throws.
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

public final class SportModuleHomeItemApgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so callers need a cast to use any widget-specific method.
   */
  @NonNull
  public final View view;

  private SportModuleHomeItemApgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvDetails, @NonNull TextView tvNoData,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDetails = tvDetails;
    this.tvNoData = tvNoData;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemApgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the caller must put getRoot() into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemApgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sport_module_home_item_apg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemApgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order, so if several ids are absent, only the first one in this order is
    // reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = rootView.findViewById(id);
      if (tvDetails == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new SportModuleHomeItemApgBinding((ConstraintLayout) rootView, ivIcon, tvDetails,
          tvNoData, tvTime, tvTitle, view);
    }
    // getResourceName turns the int id into its full resource name for the message; for example, a
    // missing tv_title gives a name ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
