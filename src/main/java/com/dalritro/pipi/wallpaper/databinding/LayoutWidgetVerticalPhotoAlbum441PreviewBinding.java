/*
 * Inflates the vertical photo album preview layout and wraps its FrameLayout root without binding
 * any child views. bind only checks the root for null and casts it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class LayoutWidgetVerticalPhotoAlbum441PreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetVerticalPhotoAlbum441PreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The addView below does that when asked, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_widget_vertical_photo_album_44_1_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding bind(@NonNull View rootView) {
    // Null is rejected before the cast. A root that is not a FrameLayout fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(StringCipher.decrypt(""));
    }

    return new LayoutWidgetVerticalPhotoAlbum441PreviewBinding((FrameLayout) rootView);
  }
}
