/*
 * Binds the sport_module_traning_today layout, a LinearLayout with two sub-trees, top_item and
 * bottom_item, each bound as a SportModuleTraningTodayItemBinding. bind finds each sub-tree by id
 * and binds it separately, so views inside the two that share ids resolve within their own
 * sub-tree instead of colliding.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;

/**
 * A view binding class for the layout sport_module_traning_today.xml
 */
public final class SportModuleTraningTodayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both items use the same binding type; only the id of the containing view, bottom_item or
   * top_item, tells them apart.
   */
  @NonNull
  public final SportModuleTraningTodayItemBinding bottomItem;

  @NonNull
  public final SportModuleTraningTodayItemBinding topItem;

  private SportModuleTraningTodayBinding(@NonNull LinearLayout rootView,
      @NonNull SportModuleTraningTodayItemBinding bottomItem,
      @NonNull SportModuleTraningTodayItemBinding topItem) {
    this.rootView = rootView;
    this.bottomItem = bottomItem;
    this.topItem = topItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleTraningTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleTraningTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives this layout's root and not the parent.
    View root = inflater.inflate(R.layout.sport_module_traning_today, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleTraningTodayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_item;
      // Searches the whole tree for bottom_item; the inner views are then looked up only inside
      // what is found here.
      View _bottom_item = rootView.findViewById(id);
      if (_bottom_item == null) {
        break missingId;
      }
      // Any checks on the views inside the item are left to
      // SportModuleTraningTodayItemBinding.bind.
      SportModuleTraningTodayItemBinding bottomItem = SportModuleTraningTodayItemBinding.bind(_bottom_item);

      id = R.id.top_item;
      View _top_item = rootView.findViewById(id);
      if (_top_item == null) {
        break missingId;
      }
      SportModuleTraningTodayItemBinding topItem = SportModuleTraningTodayItemBinding.bind(_top_item);

      // bottom_item is checked before top_item, so when both are absent the message names
      // bottom_item.
      return new SportModuleTraningTodayBinding((LinearLayout) rootView, bottomItem, topItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
