/*
 * Binds a widget layout rooted in a FrameLayout to typed fields for two images and two text views.
 * Callers either use inflate, which builds the view tree and then binds it, or call bind on a tree
 * that already exists. bind checks the required children in a fixed order and stops at the first
 * one it cannot find, so any instance it returns holds four non-null children.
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

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class ViewWidgetMlikTeaBearBattery22Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvPre;

  private ViewWidgetMlikTeaBearBattery22Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivStatus, @NonNull TextView tvBattery,
      @NonNull TextView tvPre) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivStatus = ivStatus;
    this.tvBattery = tvBattery;
    this.tvPre = tvPre;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root gets layout params from the parent
    // but is not added to it. It is added below only when asked, which means attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_mlik_tea_bear_battery_22,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id on the
    // first missing child. For example, if ivBg is found but ivStatus is not, the error names the
    // ivStatus resource and tvBattery is never searched.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvPre;
      TextView tvPre = rootView.findViewById(id);
      if (tvPre == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewWidgetMlikTeaBearBattery22Binding((FrameLayout) rootView, ivBg, ivStatus,
          tvBattery, tvPre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
  }
}
