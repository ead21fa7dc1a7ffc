/*
 * Binds the layout_widget_woodenfish_preview_22_1 layout by inflating it straight into a
 * caller-supplied parent and then binding that parent. The views become children of the parent and
 * have no root of their own. The parent is therefore the binding's root, and bind searches it for
 * seven child views. The first id it cannot find ends the lookup with an exception naming that id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class LayoutWidgetWoodenfishPreview221Binding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent or view was passed in, not a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flWoodenFish;

  @NonNull
  public final FrameLayout flWoodenFishText;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivEnlarge;

  @NonNull
  public final ImageView ivWoodenFish;

  @NonNull
  public final TextView tvTodayClick;

  @NonNull
  public final TextView tvWoodenFishText;

  /**
   * The constructor stores the references as given. bind has already null-checked each child view
   * before calling it.
   */
  private LayoutWidgetWoodenfishPreview221Binding(@NonNull View rootView,
      @NonNull FrameLayout flWoodenFish, @NonNull FrameLayout flWoodenFishText,
      @NonNull ImageView ivBg, @NonNull ImageView ivEnlarge, @NonNull ImageView ivWoodenFish,
      @NonNull TextView tvTodayClick, @NonNull TextView tvWoodenFishText) {
    this.rootView = rootView;
    this.flWoodenFish = flWoodenFish;
    this.flWoodenFishText = flWoodenFishText;
    this.ivBg = ivBg;
    this.ivEnlarge = ivEnlarge;
    this.ivWoodenFish = ivWoodenFish;
    this.tvTodayClick = tvTodayClick;
    this.tvWoodenFishText = tvWoodenFishText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenfishPreview221Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other bindings, this inflate has no parentless overload, because the parent
    // becomes the root of the binding.
    if (parent == null) {
      throw new NullPointerException(StringCipher.decode(""));
    }
    // The two-argument inflate attaches the inflated views to parent, and its return value is
    // ignored, because the views are reached through parent.
    inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_woodenfish_preview_22_1, parent);
    // Binding the parent works because findViewById searches the parent's descendants, which now
    // include the newly inflated views.
    return bind(parent);
  }

  @NonNull
  public static LayoutWidgetWoodenfishPreview221Binding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a null result breaks out with id naming that missing
    // view, and the lookups after it are skipped.
    missingId: {
      id = R.id.flWoodenFish;
      FrameLayout flWoodenFish = rootView.findViewById(id);
      if (flWoodenFish == null) {
        break missingId;
      }

      id = R.id.flWoodenFishText;
      FrameLayout flWoodenFishText = rootView.findViewById(id);
      if (flWoodenFishText == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivEnlarge;
      ImageView ivEnlarge = rootView.findViewById(id);
      if (ivEnlarge == null) {
        break missingId;
      }

      id = R.id.ivWoodenFish;
      ImageView ivWoodenFish = rootView.findViewById(id);
      if (ivWoodenFish == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvTodayClick;
      TextView tvTodayClick = rootView.findViewById(id);
      if (tvTodayClick == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvWoodenFishText;
      TextView tvWoodenFishText = rootView.findViewById(id);
      if (tvWoodenFishText == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind accepts any view type as long as all seven ids are
      // found beneath it.
      return new LayoutWidgetWoodenfishPreview221Binding(rootView, flWoodenFish, flWoodenFishText,
          ivBg, ivEnlarge, ivWoodenFish, tvTodayClick, tvWoodenFishText);
    }
    // getResourceName gives a package:type/entry name, such as one ending in ":id/ivBg" when ivBg
    // is missing, which is appended to the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
