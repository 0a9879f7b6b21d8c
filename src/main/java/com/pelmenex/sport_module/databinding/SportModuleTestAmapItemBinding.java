/*
 * Binds the single TextView of the sport_module_test_amap_item layout, whose root is a
 * ConstraintLayout, and throws a NullPointerException naming the id when that view is missing.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.sport_module.R;

public final class SportModuleTestAmapItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView testMaopTxt;

  private SportModuleTestAmapItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView testMaopTxt) {
    this.rootView = rootView;
    this.testMaopTxt = testMaopTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleTestAmapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleTestAmapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach is false so that bind receives the layout's
    // root, not the parent.
    View root = inflater.inflate(R.layout.sport_module_test_amap_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleTestAmapItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.test_maop_txt;
      TextView testMaopTxt = rootView.findViewById(id);
      if (testMaopTxt == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of any other type throws
      // ClassCastException.
      return new SportModuleTestAmapItemBinding((ConstraintLayout) rootView, testMaopTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
