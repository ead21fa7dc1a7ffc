/*
 * Wraps the widget_default_2_2 layout, whose only named view is its RelativeLayout root. inflate
 * loads the layout and delegates to bind, which checks the root for null and casts it. It exposes
 * the root both through getRoot and through relParent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class WidgetDefault22Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself here, not a child found by id.
   */
  @NonNull
  public final RelativeLayout relParent;

  private WidgetDefault22Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relParent) {
    this.rootView = rootView;
    this.relParent = relParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefault22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView attaches it only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_default_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault22Binding bind(@NonNull View rootView) {
    // A null root is rejected before the cast with a NullPointerException.
    if (rootView == null) {
      throw new NullPointerException(StringCipher.decode(""));
    }

    // No findViewById is needed, because the view with this name is the root. A root that is not a
    // RelativeLayout throws ClassCastException here.
    RelativeLayout relParent = (RelativeLayout) rootView;

    return new WidgetDefault22Binding((RelativeLayout) rootView, relParent);
  }
}
