/*
 * Binds the widget_default_4_4 layout: a RelativeLayout root that contains one required ImageView.
 * inflate loads the layout and passes the root to bind. bind looks up the ImageView, throws with
 * its resource name if it is absent, and otherwise builds the holder. The root itself is exposed
 * both as getRoot and as relParent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class WidgetDefault44Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSet;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout relParent;

  private WidgetDefault44Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSet,
      @NonNull RelativeLayout relParent) {
    this.rootView = rootView;
    this.imgSet = imgSet;
    this.relParent = relParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is qualified with the app package's R, while the imported R, used below,
    // supplies the child view id.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_default_4_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault44Binding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    missingId: {
      // imgSet is the only lookup, so a break always leaves id equal to this value.
      id = R.id.imgSet;
      ImageView imgSet = (ImageView) rootView.findViewById(id);
      if (imgSet == null) {
        break missingId;
      }

      // Reached only after imgSet is found. A root of a type other than RelativeLayout throws
      // ClassCastException here.
      RelativeLayout relParent = (RelativeLayout) rootView;

      return new WidgetDefault44Binding((RelativeLayout) rootView, imgSet, relParent);
    }
    // The stored id is turned into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
