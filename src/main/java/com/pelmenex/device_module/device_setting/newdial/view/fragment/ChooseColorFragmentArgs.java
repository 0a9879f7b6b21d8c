/*
 * Moves the colour step's optional string between a navigation Bundle and typed code. fromBundle
 * copies it in and falls back to an empty string when the key is absent. getImageColors reads it,
 * toBundle writes it out, and Builder sets it before build. The value sits in a raw HashMap under
 * the literal key "imageColors", which every method must spell the same way.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** The colour step's argument: the photo's colours as JSON (imageColors, default empty), in Safe Args' form. */
public class ChooseColorFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ChooseColorFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChooseColorFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChooseColorFragmentArgs __result = new ChooseColorFragmentArgs();
    bundle.setClassLoader(ChooseColorFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("imageColors")) {
      String imageColors;
      imageColors = bundle.getString("imageColors");
      // A key that is present with a null value is refused; only a missing key gets the default.
      if (imageColors == null) {
        throw new IllegalArgumentException("Argument \"imageColors\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageColors", imageColors);
    } else {
      __result.arguments.put("imageColors", "");
    }
    return __result;
  }

  @NonNull
  public String getImageColors() {
    return (String) arguments.get("imageColors");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("imageColors")) {
      __result.putString("imageColors", (String) arguments.get("imageColors"));
    } else {
      // Covers an instance whose map never got the key, such as one from a Builder whose
      // setImageColors was not called, so the receiving side's fromBundle still finds the key.
      __result.putString("imageColors", "");
    }
    return __result;
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setImageColors(@NonNull String imageColors) {
      if (imageColors == null) {
        throw new IllegalArgumentException("Argument \"imageColors\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageColors", imageColors);
      return this;
    }

    @NonNull
    public ChooseColorFragmentArgs build() {
      ChooseColorFragmentArgs result = new ChooseColorFragmentArgs();
      result.arguments.putAll(arguments);
      return result;
    }
  }
}
