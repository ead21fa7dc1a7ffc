/*
 * Wraps the root of the widget_default_2_1 layout, which exposes no child views. inflate loads the
 * layout and bind only checks and casts the root.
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

public final class WidgetDefault21Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WidgetDefault21Binding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefault21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. If attachToParent is true, addView attaches the view and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_default_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault21Binding bind(@NonNull View rootView) {
    // No child lookups happen here, so the only check is on rootView itself. A null root is
    // reported as a NullPointerException, like a missing view in the other bindings.
    if (rootView == null) {
      throw new NullPointerException(StringCipher.decode(""));
    }

    // A non-null root of a type other than RelativeLayout throws ClassCastException here.
    return new WidgetDefault21Binding((RelativeLayout) rootView);
  }
}
