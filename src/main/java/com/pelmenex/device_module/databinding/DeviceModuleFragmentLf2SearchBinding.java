/*
 * Binds the LF2 search fragment's layout, rooted at a FrameLayout, to five typed children: a
 * Button, a LinearLayout, an ImageView and two TextViews. Both inflate overloads create the tree
 * without attaching it and delegate to bind. bind resolves the children one by one and returns a
 * binding only when every id is present, otherwise it throws.
 */
package com.pelmenex.device_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.device_module.R;

public final class DeviceModuleFragmentLf2SearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bleSearchAgain;

  @NonNull
  public final LinearLayout lfGifLayout;

  @NonNull
  public final ImageView lfGitImg;

  @NonNull
  public final TextView lfWeightTxt;

  @NonNull
  public final TextView searchNothing;

  private DeviceModuleFragmentLf2SearchBinding(@NonNull FrameLayout rootView,
      @NonNull Button bleSearchAgain, @NonNull LinearLayout lfGifLayout,
      @NonNull ImageView lfGitImg, @NonNull TextView lfWeightTxt,
      @NonNull TextView searchNothing) {
    this.rootView = rootView;
    this.bleSearchAgain = bleSearchAgain;
    this.lfGifLayout = lfGifLayout;
    this.lfGitImg = lfGitImg;
    this.lfWeightTxt = lfWeightTxt;
    this.searchNothing = searchNothing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceModuleFragmentLf2SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceModuleFragmentLf2SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and attachToParent is honoured by the addView call below. A
    // true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.device_module_fragment_lf2_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceModuleFragmentLf2SearchBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id in id, so the error path after the labelled block knows
    // which view was absent. For example, if lf_weight_txt is missing, the three earlier lookups
    // succeed and the exception names lf_weight_txt.
    int id;
    missingId: {
      id = R.id.ble_search_again;
      Button bleSearchAgain = rootView.findViewById(id);
      if (bleSearchAgain == null) {
        break missingId;
      }

      id = R.id.lf_gif_layout;
      LinearLayout lfGifLayout = rootView.findViewById(id);
      if (lfGifLayout == null) {
        break missingId;
      }

      id = R.id.lf_git_img;
      ImageView lfGitImg = rootView.findViewById(id);
      if (lfGitImg == null) {
        break missingId;
      }

      id = R.id.lf_weight_txt;
      TextView lfWeightTxt = rootView.findViewById(id);
      if (lfWeightTxt == null) {
        break missingId;
      }

      id = R.id.search_nothing;
      TextView searchNothing = rootView.findViewById(id);
      if (searchNothing == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new DeviceModuleFragmentLf2SearchBinding((FrameLayout) rootView, bleSearchAgain,
          lfGifLayout, lfGitImg, lfWeightTxt, searchNothing);
    }
    // Only a break from the block reaches this point, because the success path returns inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
