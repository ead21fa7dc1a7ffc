/*
 * Binds a special-effects item layout with a FrameLayout root to its single cover view of type
 * SelectedImageView. The inflate overloads inflate the layout, attach it by hand when asked, and
 * delegate to bind. bind finds the cover by id and throws with the id's resource name if it is
 * missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView;

import unnamed.StringCipher;

public final class ItemWidgetConfigForSpecialEffectsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SelectedImageView cover;

  private ItemWidgetConfigForSpecialEffectsBinding(@NonNull FrameLayout rootView,
      @NonNull SelectedImageView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForSpecialEffectsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForSpecialEffectsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent gives only layout params; attaching is done next
    // and needs a non-null parent.
    View root = inflater.inflate(
        com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_special_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForSpecialEffectsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivCover;
      // The view found under ivCover must be a SelectedImageView, otherwise the assignment throws
      // ClassCastException.
      SelectedImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      // The root cast also requires the layout root to be a FrameLayout.
      return new ItemWidgetConfigForSpecialEffectsBinding((FrameLayout) rootView, cover);
    }
    // Only one id is tried, so this always names ivCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
