/*
 * Binds an avatar item layout with a FrameLayout root to three views: the avatar image, a
 * selection icon and a selection overlay. The inflate overloads inflate the layout, add it to a
 * parent by hand if asked, and hand it to bind. bind checks ivAvatar, ivSelected and vSelected in
 * that order and throws on the first one missing.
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

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class ItemWidgetConfigForDesktopAudioAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView selectedIcon;

  /**
   * Held as a plain View, so the layout may give vSelected any view type.
   */
  @NonNull
  public final View selectedView;

  private ItemWidgetConfigForDesktopAudioAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatar, @NonNull ImageView selectedIcon, @NonNull View selectedView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.selectedIcon = selectedIcon;
    this.selectedView = selectedView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes parent only a source of layout params; the view is attached below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(
        com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_desktop_audio_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForDesktopAudioAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      // Looked up last, so for a layout missing ivSelected and vSelected the error names
      // ivSelected.
      id = R.id.vSelected;
      View selectedView = rootView.findViewById(id);
      if (selectedView == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; other root types throw ClassCastException.
      return new ItemWidgetConfigForDesktopAudioAvatarBinding((FrameLayout) rootView, avatar,
          selectedIcon, selectedView);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
