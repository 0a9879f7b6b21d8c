/*
 * Binds the views of the sport_module_traning_3_info layout, whose root is a RelativeLayout: an
 * icon, a sport title, and three info parts (left, mid and right), each with its own title view.
 * The left and mid parts show their value in one TextView each, while the right part uses two
 * WithUnitText views. inflate builds the tree and hands it to bind, which checks all thirteen
 * child ids in a fixed order before calling the private constructor, and throws a
 * NullPointerException naming the first missing one.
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
 * A view binding class for the layout sport_module_traning_3_info.xml
 */
public final class SportModuleTraning3InfoBinding implements ViewBinding {
  /**
   * Root of the layout, reachable through getRoot(); it is not itself one of the thirteen
   * looked-up children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final RelativeLayout leftInfoPart;

  @NonNull
  public final TextView leftInfoTitle;

  @NonNull
  public final TextView leftInfoValue;

  @NonNull
  public final RelativeLayout midInfoPart;

  @NonNull
  public final TextView midInfoTitle;

  @NonNull
  public final TextView midInfoValue;

  /**
   * The right part splits its value over two views, rightInfoH and rightInfoMin, instead of a
   * single value TextView like the left and mid parts.
   */
  @NonNull
  public final WithUnitText rightInfoH;

  @NonNull
  public final WithUnitText rightInfoMin;

  @NonNull
  public final RelativeLayout rightInfoPart;

  @NonNull
  public final TextView rightInfoTitle;

  @NonNull
  public final TextView sportTitle;

  /**
   * Unlike sportTitle, which is a TextView, title is a RelativeLayout container, so text is set on
   * sportTitle.
   */
  @NonNull
  public final RelativeLayout title;

  private SportModuleTraning3InfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cardIcon, @NonNull RelativeLayout leftInfoPart,
      @NonNull TextView leftInfoTitle, @NonNull TextView leftInfoValue,
      @NonNull RelativeLayout midInfoPart, @NonNull TextView midInfoTitle,
      @NonNull TextView midInfoValue, @NonNull WithUnitText rightInfoH,
      @NonNull WithUnitText rightInfoMin, @NonNull RelativeLayout rightInfoPart,
      @NonNull TextView rightInfoTitle, @NonNull TextView sportTitle,
      @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.leftInfoPart = leftInfoPart;
    this.leftInfoTitle = leftInfoTitle;
    this.leftInfoValue = leftInfoValue;
    this.midInfoPart = midInfoPart;
    this.midInfoTitle = midInfoTitle;
    this.midInfoValue = midInfoValue;
    this.rightInfoH = rightInfoH;
    this.rightInfoMin = rightInfoMin;
    this.rightInfoPart = rightInfoPart;
    this.rightInfoTitle = rightInfoTitle;
    this.sportTitle = sportTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleTraning3InfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleTraning3InfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the returned view is the layout's root, which bind requires.
    View root = inflater.inflate(R.layout.sport_module_traning_3_info, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleTraning3InfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order, so with both card_icon and title absent the message names
    // card_icon.
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.left_info_part;
      RelativeLayout leftInfoPart = rootView.findViewById(id);
      if (leftInfoPart == null) {
        break missingId;
      }

      id = R.id.left_info_title;
      TextView leftInfoTitle = rootView.findViewById(id);
      if (leftInfoTitle == null) {
        break missingId;
      }

      id = R.id.left_info_value;
      TextView leftInfoValue = rootView.findViewById(id);
      if (leftInfoValue == null) {
        break missingId;
      }

      id = R.id.mid_info_part;
      RelativeLayout midInfoPart = rootView.findViewById(id);
      if (midInfoPart == null) {
        break missingId;
      }

      id = R.id.mid_info_title;
      TextView midInfoTitle = rootView.findViewById(id);
      if (midInfoTitle == null) {
        break missingId;
      }

      id = R.id.mid_info_value;
      TextView midInfoValue = rootView.findViewById(id);
      if (midInfoValue == null) {
        break missingId;
      }

      id = R.id.right_info_h;
      WithUnitText rightInfoH = rootView.findViewById(id);
      if (rightInfoH == null) {
        break missingId;
      }

      id = R.id.right_info_min;
      WithUnitText rightInfoMin = rootView.findViewById(id);
      if (rightInfoMin == null) {
        break missingId;
      }

      id = R.id.right_info_part;
      RelativeLayout rightInfoPart = rootView.findViewById(id);
      if (rightInfoPart == null) {
        break missingId;
      }

      id = R.id.right_info_title;
      TextView rightInfoTitle = rootView.findViewById(id);
      if (rightInfoTitle == null) {
        break missingId;
      }

      id = R.id.sport_title;
      TextView sportTitle = rootView.findViewById(id);
      if (sportTitle == null) {
        break missingId;
      }

      // The id title lives in this module's R class like the others; a view with that id outside
      // rootView's sub-tree is not found.
      id = R.id.title;
      RelativeLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every lookup passes, so a wrong root type
      // throws ClassCastException rather than the missing-view message.
      return new SportModuleTraning3InfoBinding((RelativeLayout) rootView, cardIcon, leftInfoPart,
          leftInfoTitle, leftInfoValue, midInfoPart, midInfoTitle, midInfoValue, rightInfoH,
          rightInfoMin, rightInfoPart, rightInfoTitle, sportTitle, title);
    }
    // getResourceName gives the package:id/entry form of the failing id, for example ending in
    // id/right_info_min.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
