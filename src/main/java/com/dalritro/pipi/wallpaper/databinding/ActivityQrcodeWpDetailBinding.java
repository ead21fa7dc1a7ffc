/*
 * Binds the activity_qrcode_wp_detail layout. bind looks up seven required child views by id and
 * keeps them in public final fields next to the root FrameLayout. inflate inflates the layout
 * without attaching it, adds the root to the parent only when asked, and then binds it. If any
 * view is missing, bind throws a NullPointerException naming the resource of the first missing
 * view, so the layout and this binding must change together.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

/** View binding of layout/activity_qrcode_wp_detail.xml. */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvQrTitle;

  @NonNull
  public final WallpaperQRContainer qrContainer;

  @NonNull
  public final TextView tvPickImage;

  @NonNull
  public final TextView tvSetWallpaper;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final ImageView backButton;

  /**
   * Field names differ from the ids: overlayView is found by ll_qr_actions and backButton by
   * iv_back.
   */
  @NonNull
  public final LinearLayout overlayView;

  private ActivityQrcodeWpDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView tvQrTitle, @NonNull WallpaperQRContainer qrContainer, @NonNull TextView tvPickImage, @NonNull TextView tvSetWallpaper, @NonNull TextView tvRefresh, @NonNull ImageView backButton, @NonNull LinearLayout overlayView) {
    this.rootView = rootView;
    this.tvQrTitle = tvQrTitle;
    this.qrContainer = qrContainer;
    this.tvPickImage = tvPickImage;
    this.tvSetWallpaper = tvSetWallpaper;
    this.tvRefresh = tvRefresh;
    this.backButton = backButton;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes from the XML are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the root, not the parent, is returned, then adds it by
    // hand; the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_qrcode_wp_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break, id still names the view that was
      // not found.
      id = com.dalritro.pipi.wallpaper.R.id.tv_qr_title;
      TextView tvQrTitle = rootView.findViewById(id);
      if (tvQrTitle == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.qr_container;
      WallpaperQRContainer qrContainer = rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_pick_image;
      TextView tvPickImage = rootView.findViewById(id);
      if (tvPickImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_set_wallpaper;
      TextView tvSetWallpaper = rootView.findViewById(id);
      if (tvSetWallpaper == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ll_qr_actions;
      LinearLayout overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the layout's root to be a
      // FrameLayout, or it throws ClassCastException.
      return new ActivityQrcodeWpDetailBinding((FrameLayout) rootView, tvQrTitle, qrContainer, tvPickImage, tvSetWallpaper, tvRefresh, backButton, overlayView);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.dalritro.pipi.wallpaper:id/tv_refresh when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
