/*
 * Binds the free-dial head image layout, a FrameLayout root, to an inner ImageView and a nested
 * FrameLayout. inflate creates the tree without attaching it, adds it to the parent only when
 * asked, and calls bind. bind resolves both children by id and throws, naming the first absent id,
 * if either is missing.
 */
package com.pelmenex.device_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.device_module.R;

public final class DialFreeHeadImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageInsideLayout;

  @NonNull
  public final FrameLayout imageOutsideLayout;

  private DialFreeHeadImgBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageInsideLayout, @NonNull FrameLayout imageOutsideLayout) {
    this.rootView = rootView;
    this.imageInsideLayout = imageInsideLayout;
    this.imageOutsideLayout = imageOutsideLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialFreeHeadImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialFreeHeadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater, so
    // parent must not be null when it is true.
    View root = inflater.inflate(R.layout.dial_free_head_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialFreeHeadImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ImageView is looked up first, so if both views are missing, the error reports
      // image_inside_layout.
      id = R.id.image_inside_layout;
      ImageView imageInsideLayout = rootView.findViewById(id);
      if (imageInsideLayout == null) {
        break missingId;
      }

      id = R.id.image_outside_layout;
      FrameLayout imageOutsideLayout = rootView.findViewById(id);
      if (imageOutsideLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type throws
      // ClassCastException.
      return new DialFreeHeadImgBinding((FrameLayout) rootView, imageInsideLayout,
          imageOutsideLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
