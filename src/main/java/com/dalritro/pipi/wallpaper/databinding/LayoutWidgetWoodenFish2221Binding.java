/*
 * Binds the second wooden fish widget layout. inflate builds the tree from its resource, and bind
 * fetches two FrameLayout containers, a background ImageView, an enlarge ImageView and a TextView
 * by id, in order. The first absent id halts the lookups with a NullPointerException naming that
 * resource. contentLayout is not looked up; it is the root cast to FrameLayout, the same object
 * getRoot() returns, so every field of a returned binding is non-null.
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

public final class LayoutWidgetWoodenFish2221Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout woodenFishContainer;

  @NonNull
  public final FrameLayout woodenFishTextContainer;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView enlargeIcon;

  /**
   * Same view as rootView, since bind stores the cast root here instead of searching for a child.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView todayClickText;

  private LayoutWidgetWoodenFish2221Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout woodenFishContainer, @NonNull FrameLayout woodenFishTextContainer,
      @NonNull ImageView background, @NonNull ImageView enlargeIcon,
      @NonNull FrameLayout contentLayout, @NonNull TextView todayClickText) {
    this.rootView = rootView;
    this.woodenFishContainer = woodenFishContainer;
    this.woodenFishTextContainer = woodenFishTextContainer;
    this.background = background;
    this.enlargeIcon = enlargeIcon;
    this.contentLayout = contentLayout;
    this.todayClickText = todayClickText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish2221Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish2221Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params. Attaching is done by the addView below, so
    // attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish2_22_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish2221Binding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be reported by name.
    int id;
    // Because id is updated before each search, a break leaves it holding the view that was not
    // found. If flWoodenFishContainer is absent, for instance, the exception names it and none of
    // the later ids are searched.
    missingId: {
      id = R.id.flWoodenFishContainer;
      FrameLayout woodenFishContainer = rootView.findViewById(id);
      if (woodenFishContainer == null) {
        break missingId;
      }

      id = R.id.flWoodenFishTextContainer;
      FrameLayout woodenFishTextContainer = rootView.findViewById(id);
      if (woodenFishTextContainer == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.ivBg;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.ivEnlarge;
      ImageView enlargeIcon = rootView.findViewById(id);
      if (enlargeIcon == null) {
        break missingId;
      }

      // This cast is reached only when the first four views exist. A root that is not a
      // FrameLayout throws ClassCastException here, not the missing-id NullPointerException.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.tvTodayClick;
      TextView todayClickText = rootView.findViewById(id);
      if (todayClickText == null) {
        break missingId;
      }

      return new LayoutWidgetWoodenFish2221Binding((FrameLayout) rootView, woodenFishContainer,
          woodenFishTextContainer, background, enlargeIcon, contentLayout, todayClickText);
    }
    // getResourceName maps the failed numeric id to its resource name so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
  }
}
