/*
 * Binds the vertical photo album widget layout. inflate builds the tree from the layout resource,
 * then bind looks up the background image and the clock by id and stops at the first id it cannot
 * find, raising a NullPointerException with that id's resource name. The root FrameLayout also
 * serves as containerLayout, so containerLayout and getRoot() return the same view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class LayoutWidgetVerticalPhotoAlbum441Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  /**
   * Set from the cast root in bind rather than found by id, so it is identical to rootView.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextClock textClock;

  private LayoutWidgetVerticalPhotoAlbum441Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView background, @NonNull FrameLayout containerLayout,
      @NonNull TextClock textClock) {
    this.rootView = rootView;
    this.background = background;
    this.containerLayout = containerLayout;
    this.textClock = textClock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the addView below does it, which
    // requires parent to be non-null.
    View root = inflater.inflate(
        com.dalritro.pipi.wallpaper.R.layout.layout_widget_vertical_photo_album_44_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441Binding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so after a break, id still holds the one that
    // failed. For example, if bg is found but textClock1 is not, the message names textClock1 and
    // the constructor never runs.
    missingId: {
      id = R.id.bg;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // The cast sits between the lookups. A root that is not a FrameLayout throws
      // ClassCastException here instead of reporting a missing id.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = com.dalritro.pipi.wallpaper.R.id.textClock1;
      TextClock textClock = rootView.findViewById(id);
      if (textClock == null) {
        break missingId;
      }

      return new LayoutWidgetVerticalPhotoAlbum441Binding((FrameLayout) rootView, background,
          containerLayout, textClock);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
  }
}
