/*
 * Binds the layout_widget_wooden_fish_42_1 layout: inflate builds the view tree, and bind looks up
 * the child views by id and keeps them with the root in final fields. bind is the only place these
 * views are checked. The first missing id ends the lookup with an exception naming that id, so a
 * returned binding has every field non-null.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

/**
 * @description 桌面工具-电子木鱼布局文件
 */
public final class LayoutWidgetWoodenFish421Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flWoodenFishContainer;

  @NonNull
  public final FrameLayout flWoodenFishTextContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivEnlarge;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView tvTodayClick;

  private LayoutWidgetWoodenFish421Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flWoodenFishContainer, @NonNull FrameLayout flWoodenFishTextContainer,
      @NonNull ImageView ivBg, @NonNull ImageView ivEnlarge, @NonNull FrameLayout rootFrame,
      @NonNull TextView tvTodayClick) {
    this.rootView = rootView;
    this.flWoodenFishContainer = flWoodenFishContainer;
    this.flWoodenFishTextContainer = flWoodenFishTextContainer;
    this.ivBg = ivBg;
    this.ivEnlarge = ivEnlarge;
    this.rootFrame = rootFrame;
    this.tvTodayClick = tvTodayClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish421Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish421Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root correct layout params from
    // that parent but still returns the root. A true attachToParent then calls addView, so it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_42_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish421Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a null result that breaks out of the block
    // leaves id naming the view that was missing; views after it are not searched. findViewById
    // checks the root and all of its descendants.
    missingId: {
      id = R.id.flWoodenFishContainer;
      FrameLayout flWoodenFishContainer = rootView.findViewById(id);
      if (flWoodenFishContainer == null) {
        break missingId;
      }

      id = R.id.flWoodenFishTextContainer;
      FrameLayout flWoodenFishTextContainer = rootView.findViewById(id);
      if (flWoodenFishTextContainer == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivEnlarge;
      ImageView ivEnlarge = rootView.findViewById(id);
      if (ivEnlarge == null) {
        break missingId;
      }

      // rootFrame is the root itself cast to FrameLayout, so it is the same object getRoot
      // returns; it needs no lookup and cannot be missing.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.tvTodayClick;
      TextView tvTodayClick = rootView.findViewById(id);
      if (tvTodayClick == null) {
        break missingId;
      }

      return new LayoutWidgetWoodenFish421Binding((FrameLayout) rootView, flWoodenFishContainer,
          flWoodenFishTextContainer, ivBg, ivEnlarge, rootFrame, tvTodayClick);
    }
    // getResourceName turns the saved id into package:type/entry form. For example, if
    // tvTodayClick is absent, the name ends in ":id/tvTodayClick" and is appended to the decoded
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
