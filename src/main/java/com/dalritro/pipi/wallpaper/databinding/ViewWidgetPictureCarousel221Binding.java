/*
 * Binds a widget layout rooted in a FrameLayout to its image and ivBorder ImageViews. The
 * no-parent inflate delegates to the full one, which inflates the tree detached, attaches it only
 * when asked and then binds it. bind checks image first and ivBorder second, and throws on the
 * first absent child rather than returning a partial binding.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class ViewWidgetPictureCarousel221Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivBorder;

  private ViewWidgetPictureCarousel221Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView image, @NonNull ImageView ivBorder) {
    this.rootView = rootView;
    this.image = image;
    this.ivBorder = ivBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetPictureCarousel221Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetPictureCarousel221Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the tree is built with the parent's layout params but stays
    // unattached; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_widget_picture_carousel_22_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetPictureCarousel221Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so leaving the block early keeps the failing id. If image
    // is found but ivBorder is not, the message names ivBorder.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivBorder;
      ImageView ivBorder = rootView.findViewById(id);
      if (ivBorder == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ViewWidgetPictureCarousel221Binding((FrameLayout) rootView, image, ivBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
  }
}
