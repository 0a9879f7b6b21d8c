/*
 * Wraps the sport_module_health_card_head_layout view tree in an object whose final fields point
 * straight at its child views, so callers look each child up once instead of calling findViewById
 * again and again. inflate builds the tree from the layout resource, adds it to a parent if asked,
 * and hands it to bind. bind can also be called on its own for a tree that is already inflated.
 * bind checks each required child in a fixed order and either returns a binding with every field
 * set or throws on the first missing id.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;
import com.pelmenex.sport_module.view.SportDataProgressLayout;

public final class SportModuleHealthCardHeadLayoutBinding implements ViewBinding {
  /**
   * Same object as headLl, because bind uses the root view itself for both; callers reach it
   * through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final SportDataProgressLayout calProgressBar;

  @NonNull
  public final RelativeLayout dataRl;

  /**
   * Not looked up by id: bind casts the root view itself, so this always equals getRoot().
   */
  @NonNull
  public final LinearLayout headLl;

  @NonNull
  public final ImageView manPic;

  /**
   * Holds the binding of the nested bar layout rather than its bare view, so its children are
   * reached through this object.
   */
  @NonNull
  public final SportModuleBroadcastBarBinding reminder;

  @NonNull
  public final TextView sportsTitle;

  @NonNull
  public final SportDataProgressLayout standProgressBar;

  @NonNull
  public final SportDataProgressLayout stepProgressBar;

  @NonNull
  public final TextView testSyncTv;

  @NonNull
  public final RecyclerView traniningRcy;

  @NonNull
  public final TextView tvHealthy;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private SportModuleHealthCardHeadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bg, @NonNull SportDataProgressLayout calProgressBar,
      @NonNull RelativeLayout dataRl, @NonNull LinearLayout headLl, @NonNull ImageView manPic,
      @NonNull SportModuleBroadcastBarBinding reminder, @NonNull TextView sportsTitle,
      @NonNull SportDataProgressLayout standProgressBar,
      @NonNull SportDataProgressLayout stepProgressBar, @NonNull TextView testSyncTv,
      @NonNull RecyclerView traniningRcy, @NonNull TextView tvHealthy) {
    this.rootView = rootView;
    this.bg = bg;
    this.calProgressBar = calProgressBar;
    this.dataRl = dataRl;
    this.headLl = headLl;
    this.manPic = manPic;
    this.reminder = reminder;
    this.sportsTitle = sportsTitle;
    this.standProgressBar = standProgressBar;
    this.stepProgressBar = stepProgressBar;
    this.testSyncTv = testSyncTv;
    this.traniningRcy = traniningRcy;
    this.tvHealthy = tvHealthy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleHealthCardHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleHealthCardHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that parent only supplies layout params and the returned
    // view is the layout's own root; the attach, when asked for, happens below through addView. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sport_module_health_card_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleHealthCardHeadLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw below. id is set before each search so that, after the jump, it names the view that
    // was not found. Lookups run in this order and stop at the first miss.
    missingId: {
      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.cal_progress_bar;
      SportDataProgressLayout calProgressBar = rootView.findViewById(id);
      if (calProgressBar == null) {
        break missingId;
      }

      id = R.id.data_rl;
      RelativeLayout dataRl = rootView.findViewById(id);
      if (dataRl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind gets a tree whose root is not a LinearLayout;
      // because it runs before the man_pic lookup, that error takes precedence over any later
      // missing id.
      LinearLayout headLl = (LinearLayout) rootView;

      id = R.id.man_pic;
      ImageView manPic = rootView.findViewById(id);
      if (manPic == null) {
        break missingId;
      }

      id = R.id.reminder;
      View reminder = rootView.findViewById(id);
      if (reminder == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind, so that layout's own children are
      // resolved from there.
      SportModuleBroadcastBarBinding binding_reminder = SportModuleBroadcastBarBinding.bind(reminder);

      id = R.id.sports_title;
      TextView sportsTitle = rootView.findViewById(id);
      if (sportsTitle == null) {
        break missingId;
      }

      id = R.id.stand_progress_bar;
      SportDataProgressLayout standProgressBar = rootView.findViewById(id);
      if (standProgressBar == null) {
        break missingId;
      }

      id = R.id.step_progress_bar;
      SportDataProgressLayout stepProgressBar = rootView.findViewById(id);
      if (stepProgressBar == null) {
        break missingId;
      }

      id = R.id.test_sync_tv;
      TextView testSyncTv = rootView.findViewById(id);
      if (testSyncTv == null) {
        break missingId;
      }

      id = R.id.tranining_rcy;
      RecyclerView traniningRcy = rootView.findViewById(id);
      if (traniningRcy == null) {
        break missingId;
      }

      id = R.id.tv_healthy;
      TextView tvHealthy = rootView.findViewById(id);
      if (tvHealthy == null) {
        break missingId;
      }

      return new SportModuleHealthCardHeadLayoutBinding((LinearLayout) rootView, bg, calProgressBar,
          dataRl, headLl, manPic, binding_reminder, sportsTitle, standProgressBar, stepProgressBar,
          testSyncTv, traniningRcy, tvHealthy);
    }
    // Example: if only tv_healthy is absent, every earlier lookup succeeds, id is left at
    // R.id.tv_healthy, and the message reads "Missing required view with ID: " followed by a name
    // of the form <package>:id/tv_healthy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
