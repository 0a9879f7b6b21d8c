/*
 * Maps the sport_module_home_item_blood layout onto twelve typed fields under a ConstraintLayout
 * root: two ConstraintLayout groups, clNoData and clShowBlood, two icons and eight text views.
 * Both groups are bound at once, so either can be reached from the same binding. inflate builds
 * the tree and defers to bind. bind resolves each id in turn and throws on the first missing one,
 * so every field of a returned binding is set.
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

public final class SportModuleHomeItemBloodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnCurrBp and btnCurrBp1 are separate views with the ids btn_curr_bp and btn_curr_bp_1; the
   * field names drop the underscore before the digit.
   */
  @NonNull
  public final TextView btnCurrBp;

  @NonNull
  public final TextView btnCurrBp1;

  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final ConstraintLayout clShowBlood;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcon1;

  /**
   * Bound to the id tv__bloodgrade, which has a double underscore; the field name collapses it, so
   * search the layout by the id, not by the field name.
   */
  @NonNull
  public final TextView tvBloodgrade;

  @NonNull
  public final TextView tvNoDataBlood;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueTiltle;

  @NonNull
  public final TextView tvValueUnit;

  /**
   * Arguments come in the same order as bind's lookups. Keep the two in step when adding a view:
   * several parameters share the TextView type, so swapped arguments still compile but bind the
   * wrong views.
   */
  private SportModuleHomeItemBloodBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCurrBp, @NonNull TextView btnCurrBp1,
      @NonNull ConstraintLayout clNoData, @NonNull ConstraintLayout clShowBlood,
      @NonNull ImageView ivIcon, @NonNull ImageView ivIcon1, @NonNull TextView tvBloodgrade,
      @NonNull TextView tvNoDataBlood, @NonNull TextView tvTime, @NonNull TextView tvValue,
      @NonNull TextView tvValueTiltle, @NonNull TextView tvValueUnit) {
    this.rootView = rootView;
    this.btnCurrBp = btnCurrBp;
    this.btnCurrBp1 = btnCurrBp1;
    this.clNoData = clNoData;
    this.clShowBlood = clShowBlood;
    this.ivIcon = ivIcon;
    this.ivIcon1 = ivIcon1;
    this.tvBloodgrade = tvBloodgrade;
    this.tvNoDataBlood = tvNoDataBlood;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
    this.tvValueTiltle = tvValueTiltle;
    this.tvValueUnit = tvValueUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHomeItemBloodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHomeItemBloodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; adding happens in the next
    // step. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sport_module_home_item_blood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHomeItemBloodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out of this block with id still holding the id just
    // searched; the code after the block turns that id into the exception message.
    missingId: {
      id = R.id.btn_curr_bp;
      TextView btnCurrBp = rootView.findViewById(id);
      if (btnCurrBp == null) {
        break missingId;
      }

      id = R.id.btn_curr_bp_1;
      TextView btnCurrBp1 = rootView.findViewById(id);
      if (btnCurrBp1 == null) {
        break missingId;
      }

      id = R.id.cl_no_data;
      ConstraintLayout clNoData = rootView.findViewById(id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.cl_show_blood;
      ConstraintLayout clShowBlood = rootView.findViewById(id);
      if (clShowBlood == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.tv__bloodgrade;
      TextView tvBloodgrade = rootView.findViewById(id);
      if (tvBloodgrade == null) {
        break missingId;
      }

      id = R.id.tv_no_data_blood;
      TextView tvNoDataBlood = rootView.findViewById(id);
      if (tvNoDataBlood == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_tiltle;
      TextView tvValueTiltle = rootView.findViewById(id);
      if (tvValueTiltle == null) {
        break missingId;
      }

      id = R.id.tv_value_unit;
      TextView tvValueUnit = rootView.findViewById(id);
      if (tvValueUnit == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type is reported as ClassCastException only
      // when all twelve children were found.
      return new SportModuleHomeItemBloodBinding((ConstraintLayout) rootView, btnCurrBp, btnCurrBp1,
          clNoData, clShowBlood, ivIcon, ivIcon1, tvBloodgrade, tvNoDataBlood, tvTime, tvValue,
          tvValueTiltle, tvValueUnit);
    }
    // Example: a tree that lacks only tv_value_unit passes the first eleven checks and throws with
    // a message ending in id/tv_value_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
