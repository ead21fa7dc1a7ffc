/*
 * Binds the item_activity_qrcode_wp_list layout, a FrameLayout root with an ImageView and a
 * TextView. bind finds iv_cover and then tv_name with View.findViewById. Through the labeled block
 * it reports only the first missing id, in a NullPointerException. inflate builds the tree and
 * sends its root through bind.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/item_activity_qrcode_wp_list.xml. */
public final class ItemActivityQrcodeWpListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvName;

  private ItemActivityQrcodeWpListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching during inflation keeps the returned view equal to this item's root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_activity_qrcode_wp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityQrcodeWpListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.iv_cover;
      // View.findViewById also checks rootView itself, unlike the ViewBindings lookups in other
      // bindings here.
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the root is another type; it runs only
      // after both views were found.
      return new ItemActivityQrcodeWpListBinding((FrameLayout) rootView, ivCover, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
