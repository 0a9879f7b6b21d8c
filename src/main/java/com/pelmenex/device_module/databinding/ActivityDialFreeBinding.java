/*
 * Binds the free dial layout to typed fields. inflate builds the view, and bind checks each
 * required id in turn and fails on the first missing one, naming its resource. The head image is
 * an included layout, so it gets its own DialFreeHeadImgBinding rather than a plain view. The root
 * must be a FrameLayout, and attachToParent needs a non-null parent.
 */
package com.pelmenex.device_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.device_module.R;

public final class ActivityDialFreeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, so any view type in the layout matches.
   */
  @NonNull
  public final View dialCustomInstallPro;

  @NonNull
  public final TextView dialCustomInstallTxt;

  @NonNull
  public final TextView dialFreeErrorText;

  @NonNull
  public final TextView dialFreeHeadContentText;

  /**
   * The binding of the included head layout, whose root carries the id dial_free_head_img.
   */
  @NonNull
  public final DialFreeHeadImgBinding dialFreeHeadImg;

  @NonNull
  public final TextView dialFreeHeadTitleTxt;

  @NonNull
  public final ProgressBar dialFreeProgressBar;

  @NonNull
  public final ImageView dialFreeUpHeadImg;

  @NonNull
  public final FrameLayout dialInstallLayout;

  @NonNull
  public final TextView dialProgressText;

  /**
   * Also a plain View, so its type in the layout is not checked.
   */
  @NonNull
  public final View dialSendShelterView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The arguments follow the field order, and bind passes them in that same order.
   */
  private ActivityDialFreeBinding(@NonNull FrameLayout rootView,
      @NonNull View dialCustomInstallPro, @NonNull TextView dialCustomInstallTxt,
      @NonNull TextView dialFreeErrorText, @NonNull TextView dialFreeHeadContentText,
      @NonNull DialFreeHeadImgBinding dialFreeHeadImg, @NonNull TextView dialFreeHeadTitleTxt,
      @NonNull ProgressBar dialFreeProgressBar, @NonNull ImageView dialFreeUpHeadImg,
      @NonNull FrameLayout dialInstallLayout, @NonNull TextView dialProgressText,
      @NonNull View dialSendShelterView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dialCustomInstallPro = dialCustomInstallPro;
    this.dialCustomInstallTxt = dialCustomInstallTxt;
    this.dialFreeErrorText = dialFreeErrorText;
    this.dialFreeHeadContentText = dialFreeHeadContentText;
    this.dialFreeHeadImg = dialFreeHeadImg;
    this.dialFreeHeadTitleTxt = dialFreeHeadTitleTxt;
    this.dialFreeProgressBar = dialFreeProgressBar;
    this.dialFreeUpHeadImg = dialFreeUpHeadImg;
    this.dialInstallLayout = dialInstallLayout;
    this.dialProgressText = dialProgressText;
    this.dialSendShelterView = dialSendShelterView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only lends layout params; the root is added below
    // when asked.
    View root = inflater.inflate(R.layout.activity_dial_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialFreeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fields' alphabetical order, and the first null breaks out with id naming
    // that view, so later views are not checked.
    missingId: {
      id = R.id.dial_custom_install_pro;
      View dialCustomInstallPro = rootView.findViewById(id);
      if (dialCustomInstallPro == null) {
        break missingId;
      }

      id = R.id.dial_custom_install_txt;
      // A typed lookup such as this TextView fails with a ClassCastException, not the missing-id
      // message, when the view in the layout has another type.
      TextView dialCustomInstallTxt = rootView.findViewById(id);
      if (dialCustomInstallTxt == null) {
        break missingId;
      }

      id = R.id.dial_free_error_text;
      TextView dialFreeErrorText = rootView.findViewById(id);
      if (dialFreeErrorText == null) {
        break missingId;
      }

      id = R.id.dial_free_head_content_text;
      TextView dialFreeHeadContentText = rootView.findViewById(id);
      if (dialFreeHeadContentText == null) {
        break missingId;
      }

      id = R.id.dial_free_head_img;
      // Fetched as a plain View, because its own binding, not this class, handles the included
      // layout's children.
      View dialFreeHeadImg = rootView.findViewById(id);
      if (dialFreeHeadImg == null) {
        break missingId;
      }
      DialFreeHeadImgBinding binding_dialFreeHeadImg = DialFreeHeadImgBinding.bind(dialFreeHeadImg);

      id = R.id.dial_free_head_title_txt;
      TextView dialFreeHeadTitleTxt = rootView.findViewById(id);
      if (dialFreeHeadTitleTxt == null) {
        break missingId;
      }

      id = R.id.dial_free_progress_bar;
      ProgressBar dialFreeProgressBar = rootView.findViewById(id);
      if (dialFreeProgressBar == null) {
        break missingId;
      }

      id = R.id.dial_free_up_head_img;
      ImageView dialFreeUpHeadImg = rootView.findViewById(id);
      if (dialFreeUpHeadImg == null) {
        break missingId;
      }

      id = R.id.dial_install_layout;
      FrameLayout dialInstallLayout = rootView.findViewById(id);
      if (dialInstallLayout == null) {
        break missingId;
      }

      id = R.id.dial_progress_text;
      TextView dialProgressText = rootView.findViewById(id);
      if (dialProgressText == null) {
        break missingId;
      }

      id = R.id.dial_send_shelter_view;
      View dialSendShelterView = rootView.findViewById(id);
      if (dialSendShelterView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root is cast to FrameLayout here.
      return new ActivityDialFreeBinding((FrameLayout) rootView, dialCustomInstallPro,
          dialCustomInstallTxt, dialFreeErrorText, dialFreeHeadContentText, binding_dialFreeHeadImg,
          dialFreeHeadTitleTxt, dialFreeProgressBar, dialFreeUpHeadImg, dialInstallLayout,
          dialProgressText, dialSendShelterView, recyclerView);
    }
    // id holds the first missing view, which the exception names in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
