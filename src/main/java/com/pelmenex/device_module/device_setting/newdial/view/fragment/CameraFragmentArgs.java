/*
 * Moves the camera step's one required string between a navigation Bundle and typed code.
 * fromBundle checks it and copies it in, getImageUrl reads it, toBundle writes it back out, and
 * Builder makes an instance from a value already in hand. Every path stores the value in a raw
 * HashMap under the literal key "imageUrl", so that key must be spelled the same way in each of
 * them.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** The camera destination's argument: the photo's path (imageUrl), in Safe Args' form. */
public class CameraFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Private, so an instance comes only from fromBundle or Builder.build, and both of those put the
   * key in.
   */
  private CameraFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CameraFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CameraFragmentArgs __result = new CameraFragmentArgs();
    // Lets any parcelled values in the bundle be unpacked with this class's loader before they are
    // read.
    bundle.setClassLoader(CameraFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("imageUrl")) {
      String imageUrl;
      imageUrl = bundle.getString("imageUrl");
      if (imageUrl == null) {
        throw new IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageUrl", imageUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getImageUrl() {
    return (String) arguments.get("imageUrl");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("imageUrl")) {
      __result.putString("imageUrl", (String) arguments.get("imageUrl"));
    }
    return __result;
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String imageUrl) {
      if (imageUrl == null) {
        throw new IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageUrl", imageUrl);
    }

    @NonNull
    public CameraFragmentArgs build() {
      CameraFragmentArgs result = new CameraFragmentArgs();
      result.arguments.putAll(arguments);
      return result;
    }
  }
}
