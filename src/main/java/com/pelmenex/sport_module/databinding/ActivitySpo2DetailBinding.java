/*
 * Resolves the three child views of the activity_spo2_detail layout into final fields. Callers
 * either inflate through one of the inflate methods or bind a view that is already inflated. Both
 * routes end in bind, which looks the ids up in order and throws, naming the first one that is
 * absent.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;

/**
 * Holds the views of the activity_spo2_detail layout, looked up once so callers read fields
 * instead of searching the tree again.
 */
public final class ActivitySpo2DetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSpo2;

  @NonNull
  public final TextView tvSpo2CalendarPoint;

  @NonNull
  public final TextView tvSpo2Summary;

  private ActivitySpo2DetailBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSpo2,
      @NonNull TextView tvSpo2CalendarPoint, @NonNull TextView tvSpo2Summary) {
    this.rootView = rootView;
    this.rvSpo2 = rvSpo2;
    this.tvSpo2CalendarPoint = tvSpo2CalendarPoint;
    this.tvSpo2Summary = tvSpo2Summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpo2DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpo2DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not the parent; adding it
    // afterwards gives the same tree.
    View root = inflater.inflate(R.layout.activity_spo2_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpo2DetailBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the missing one in id for the
    // message.
    missingId: {
      id = R.id.rv_spo2;
      RecyclerView rvSpo2 = rootView.findViewById(id);
      if (rvSpo2 == null) {
        break missingId;
      }

      id = R.id.tv_spo2_calendar_point;
      TextView tvSpo2CalendarPoint = rootView.findViewById(id);
      if (tvSpo2CalendarPoint == null) {
        break missingId;
      }

      id = R.id.tv_spo2_summary;
      TextView tvSpo2Summary = rootView.findViewById(id);
      if (tvSpo2Summary == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; anything else throws
      // ClassCastException.
      return new ActivitySpo2DetailBinding((LinearLayout) rootView, rvSpo2, tvSpo2CalendarPoint,
          tvSpo2Summary);
    }
    // getResourceName gives the full "package:id/name" form, which goes into the
    // NullPointerException thrown for any missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
