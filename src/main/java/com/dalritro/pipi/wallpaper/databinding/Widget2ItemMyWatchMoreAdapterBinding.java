/*
 * Binds the widget2_item_my_watch_more_adapter layout, whose FrameLayout root holds a single
 * required TextView. The inflate overloads load the layout and delegate to bind. bind returns a
 * holder only if that TextView is found and otherwise throws with its resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class Widget2ItemMyWatchMoreAdapterBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvWatchMore;

  private Widget2ItemMyWatchMoreAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvWatchMore) {
    this.rootView = rootView;
    this.tvWatchMore = tvWatchMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching. When attachToParent is true, addView attaches it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.widget2_item_my_watch_more_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // With one lookup, a break can only mean tvWatchMore was not found, and id still holds
    // R.id.tvWatchMore.
    missingId: {
      id = R.id.tvWatchMore;
      TextView tvWatchMore = (TextView) rootView.findViewById(id);
      if (tvWatchMore == null) {
        break missingId;
      }

      return new Widget2ItemMyWatchMoreAdapterBinding((FrameLayout) rootView, tvWatchMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id is converted to its package:type/name form and appended to the exception message.
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
