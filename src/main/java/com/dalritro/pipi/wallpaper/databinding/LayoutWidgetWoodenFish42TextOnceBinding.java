/*
 * Binds the layout_widget_wooden_fish_42_text_once layout, whose FrameLayout root holds a single
 * TextView that the binding looks up by id. inflate creates the view tree and hands its root to
 * bind. bind either returns a binding with both the root and tvWoodenFishText set, or throws
 * naming the missing id.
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

public final class LayoutWidgetWoodenFish42TextOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvWoodenFishText;

  private LayoutWidgetWoodenFish42TextOnceBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvWoodenFishText) {
    this.rootView = rootView;
    this.tvWoodenFishText = tvWoodenFishText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish42TextOnceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish42TextOnceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, which keeps the parent's layout
    // params on the returned root. The separate addView attaches it only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_42_text_once, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish42TextOnceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so breaking out on a null result leaves it holding the id that
    // could not be found for the message below.
    missingId: {
      id = R.id.tvWoodenFishText;
      TextView tvWoodenFishText = rootView.findViewById(id);
      if (tvWoodenFishText == null) {
        break missingId;
      }

      return new LayoutWidgetWoodenFish42TextOnceBinding((FrameLayout) rootView, tvWoodenFishText);
    }
    // The missing id becomes a package:type/entry resource name, such as one ending in
    // ":id/tvWoodenFishText", appended to the decoded prefix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
