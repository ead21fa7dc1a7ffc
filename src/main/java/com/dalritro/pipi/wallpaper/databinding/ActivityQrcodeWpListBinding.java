/*
 * Wraps the inflated activity_qrcode_wp_list tree in an object that holds direct references to its
 * RecyclerView, its PageRefreshLayout and an ImageView. Both inflate overloads funnel into bind.
 * bind looks the three views up by id and either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find. Callers read the public fields after
 * inflation and use getRoot() as the view to display.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.drake.brv.PageRefreshLayout;

/** View binding of layout/activity_qrcode_wp_list.xml. */
public final class ActivityQrcodeWpListBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, narrowed to LinearLayout; bind's cast throws
   * ClassCastException if the layout root is another type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvQrList;

  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final ImageView ivBack;

  private ActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvQrList, @NonNull PageRefreshLayout refreshLayout, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.rvQrList = rvQrList;
    this.refreshLayout = refreshLayout;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params from it while
    // still returning the layout root rather than parent, which is what bind needs. Attachment is
    // then done by hand, so attachToParent true with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_qrcode_wp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.rv_qr_list;
      RecyclerView rvQrList = rootView.findViewById(id);
      if (rvQrList == null) {
        break missingId;
      }

      // Example: if rv_qr_list is found but this lookup fails, id now holds refresh_qr_list when
      // the block is left, so the message names refresh_qr_list rather than the first id tried.
      id = com.dalritro.pipi.wallpaper.R.id.refresh_qr_list;
      PageRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      return new ActivityQrcodeWpListBinding((LinearLayout) rootView, rvQrList, refreshLayout, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
