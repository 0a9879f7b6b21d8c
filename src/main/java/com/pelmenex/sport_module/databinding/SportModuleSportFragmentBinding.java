/*
 * Holds typed references to the views of the sport_module_sport_fragment layout, whose root is a
 * DrawerLayout. Both inflate overloads build the view tree from that layout and pass its root to
 * bind. bind looks up each required child by id, hands the view with id top_bar to
 * SportModuleTopBarBinding.bind for its own children, and only then calls the private constructor.
 * A missing view ends in a NullPointerException naming its resource, so a binding object either
 * has every view or is never created.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;
import com.pelmenex.sport_module.view.ErrorTipTextView2;
import com.pelmenex.sport_module.view.NoScrollViewPager;

/**
 * Instances come only from bind, since the constructor is private; inflate is a shortcut that
 * creates the tree first.
 */
public final class SportModuleSportFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as DrawerLayout; bind passes this same object as drawerLayout
   * too, so the two fields refer to one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView closeMenuBtn;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ErrorTipTextView2 errorText;

  @NonNull
  public final ErrorTipTextView2 errorTipTv;

  @NonNull
  public final LinearLayout guideActiveCl;

  @NonNull
  public final RelativeLayout guideCl;

  @NonNull
  public final ListView itemList;

  @NonNull
  public final ImageView pullDownArrow;

  @NonNull
  public final ConstraintLayout rightMenu;

  @NonNull
  public final ConstraintLayout rootBg;

  @NonNull
  public final NoScrollViewPager sportVp;

  @NonNull
  public final RelativeLayout top1;

  @NonNull
  public final View top2;

  /**
   * Nested binding built from the view with id top_bar, so its fields reach views inside that
   * sub-tree rather than direct children of this layout.
   */
  @NonNull
  public final SportModuleTopBarBinding topBar;

  @NonNull
  public final ImageView upArrow;

  private SportModuleSportFragmentBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView closeMenuBtn, @NonNull DrawerLayout drawerLayout,
      @NonNull ErrorTipTextView2 errorText, @NonNull ErrorTipTextView2 errorTipTv,
      @NonNull LinearLayout guideActiveCl, @NonNull RelativeLayout guideCl,
      @NonNull ListView itemList, @NonNull ImageView pullDownArrow,
      @NonNull ConstraintLayout rightMenu, @NonNull ConstraintLayout rootBg,
      @NonNull NoScrollViewPager sportVp, @NonNull RelativeLayout top1, @NonNull View top2,
      @NonNull SportModuleTopBarBinding topBar, @NonNull ImageView upArrow) {
    this.rootView = rootView;
    this.closeMenuBtn = closeMenuBtn;
    this.drawerLayout = drawerLayout;
    this.errorText = errorText;
    this.errorTipTv = errorTipTv;
    this.guideActiveCl = guideActiveCl;
    this.guideCl = guideCl;
    this.itemList = itemList;
    this.pullDownArrow = pullDownArrow;
    this.rightMenu = rightMenu;
    this.rootBg = rootBg;
    this.sportVp = sportVp;
    this.top1 = top1;
    this.top2 = top2;
    this.topBar = topBar;
    this.upArrow = upArrow;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleSportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleSportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is asked for, so the returned view is
    // the layout's own root, which bind needs; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.sport_module_sport_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleSportFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_menu_btn;
      ImageView closeMenuBtn = rootView.findViewById(id);
      if (closeMenuBtn == null) {
        break missingId;
      }

      // The layout's root is the drawer itself, so no lookup is made; the cast throws
      // ClassCastException if bind is given a view of another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.error_text;
      ErrorTipTextView2 errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.error_tip_tv;
      ErrorTipTextView2 errorTipTv = rootView.findViewById(id);
      if (errorTipTv == null) {
        break missingId;
      }

      id = R.id.guide_active_cl;
      LinearLayout guideActiveCl = rootView.findViewById(id);
      if (guideActiveCl == null) {
        break missingId;
      }

      id = R.id.guide_cl;
      RelativeLayout guideCl = rootView.findViewById(id);
      if (guideCl == null) {
        break missingId;
      }

      id = R.id.item_list;
      ListView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.pull_down_arrow;
      ImageView pullDownArrow = rootView.findViewById(id);
      if (pullDownArrow == null) {
        break missingId;
      }

      id = R.id.right_menu;
      ConstraintLayout rightMenu = rootView.findViewById(id);
      if (rightMenu == null) {
        break missingId;
      }

      id = R.id.root_bg;
      ConstraintLayout rootBg = rootView.findViewById(id);
      if (rootBg == null) {
        break missingId;
      }

      id = R.id.sport_vp;
      NoScrollViewPager sportVp = rootView.findViewById(id);
      if (sportVp == null) {
        break missingId;
      }

      id = R.id.top1;
      RelativeLayout top1 = rootView.findViewById(id);
      if (top1 == null) {
        break missingId;
      }

      id = R.id.top2;
      View top2 = rootView.findViewById(id);
      if (top2 == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // The sub-tree is looked up as a plain View and bound separately; a view missing inside it
      // throws from SportModuleTopBarBinding.bind with that inner id, not from here.
      View _top_bar = rootView.findViewById(id);
      if (_top_bar == null) {
        break missingId;
      }
      SportModuleTopBarBinding topBar = SportModuleTopBarBinding.bind(_top_bar);

      id = R.id.up_arrow;
      ImageView upArrow = rootView.findViewById(id);
      if (upArrow == null) {
        break missingId;
      }

      // The order of checks sets which id is reported: if both error_text and up_arrow are absent,
      // error_text is named because it is checked first.
      return new SportModuleSportFragmentBinding((DrawerLayout) rootView, closeMenuBtn, drawerLayout,
          errorText, errorTipTv, guideActiveCl, guideCl, itemList, pullDownArrow, rightMenu,
          rootBg, sportVp, top1, top2, topBar, upArrow);
    }
    // getResourceName turns the int id into its package:id/entry form, so the message names the
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
