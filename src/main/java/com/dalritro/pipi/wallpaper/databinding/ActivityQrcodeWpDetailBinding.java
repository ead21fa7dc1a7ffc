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
  public final TextView wallPaperList;

  @NonNull
  public final WallpaperQRContainer tabPosition;

  @NonNull
  public final TextView listDataHelper;

  @NonNull
  public final TextView categoryBean;

  @NonNull
  public final TextView viewCache;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout overlayView;

  private ActivityQrcodeWpDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView wallPaperList, @NonNull WallpaperQRContainer tabPosition, @NonNull TextView listDataHelper, @NonNull TextView categoryBean, @NonNull TextView viewCache, @NonNull ImageView backButton, @NonNull LinearLayout overlayView) {
    this.rootView = rootView;
    this.wallPaperList = wallPaperList;
    this.tabPosition = tabPosition;
    this.listDataHelper = listDataHelper;
    this.categoryBean = categoryBean;
    this.viewCache = viewCache;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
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
      id = com.dalritro.pipi.wallpaper.R.id.tv_qr_title;
      TextView wallPaperList = rootView.findViewById(id);
      if (wallPaperList == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.qr_container;
      WallpaperQRContainer tabPosition = rootView.findViewById(id);
      if (tabPosition == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_pick_image;
      TextView listDataHelper = rootView.findViewById(id);
      if (listDataHelper == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_set_wallpaper;
      TextView categoryBean = rootView.findViewById(id);
      if (categoryBean == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_refresh;
      TextView viewCache = rootView.findViewById(id);
      if (viewCache == null) {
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

      return new ActivityQrcodeWpDetailBinding((FrameLayout) rootView, wallPaperList, tabPosition, listDataHelper, categoryBean, viewCache, backButton, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
