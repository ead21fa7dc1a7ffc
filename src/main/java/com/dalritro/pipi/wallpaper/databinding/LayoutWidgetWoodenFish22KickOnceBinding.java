/*
 * Inflates the wooden fish kick-once layout and wraps its FrameLayout root without binding any
 * child views. bind only checks for null and casts.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class LayoutWidgetWoodenFish22KickOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetWoodenFish22KickOnceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attach is false. The addView below attaches when
    // asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_22_kick_once, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding bind(@NonNull View rootView) {
    // A null root is rejected before the cast. A root of another type throws ClassCastException at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException(StringCipher.decrypt(""));
    }

    return new LayoutWidgetWoodenFish22KickOnceBinding((FrameLayout) rootView);
  }
}
