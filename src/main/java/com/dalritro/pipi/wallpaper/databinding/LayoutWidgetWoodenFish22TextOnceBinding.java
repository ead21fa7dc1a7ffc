/*
 * Binds the wooden fish text-once layout. inflate builds it from the resource, and bind finds its
 * single TextView by id under the FrameLayout root. If the view is absent, bind throws a
 * NullPointerException carrying the id's resource name instead of returning a binding.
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

public final class LayoutWidgetWoodenFish22TextOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id inside the root during bind, so it is never null on a returned binding.
   */
  @NonNull
  public final TextView woodenFishText;

  private LayoutWidgetWoodenFish22TextOnceBinding(@NonNull FrameLayout rootView,
      @NonNull TextView woodenFishText) {
    this.rootView = rootView;
    this.woodenFishText = woodenFishText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish22TextOnceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22TextOnceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. When attachToParent is true the addView below does it, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_22_text_once, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22TextOnceBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be reported by name.
    int id;
    // id is stored before the search so the message can name it. If tvWoodenFishText is absent,
    // the break skips construction and the exception reports that id.
    missingId: {
      id = R.id.tvWoodenFishText;
      TextView woodenFishText = rootView.findViewById(id);
      if (woodenFishText == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds. A root that is not a FrameLayout then throws
      // ClassCastException.
      return new LayoutWidgetWoodenFish22TextOnceBinding((FrameLayout) rootView, woodenFishText);
    }
    // getResourceName turns the numeric id into its resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
  }
}
