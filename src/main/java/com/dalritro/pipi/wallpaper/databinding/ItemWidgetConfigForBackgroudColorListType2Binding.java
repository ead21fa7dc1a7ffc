/*
 * Binds a list item layout with a ConstraintLayout root to its single text view. The inflate
 * overloads inflate the layout, optionally add it to a parent, and pass it to bind. bind resolves
 * the text view by id and throws with the id's resource name if it is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class ItemWidgetConfigForBackgroudColorListType2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView colorText;

  private ItemWidgetConfigForBackgroudColorListType2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView colorText) {
    this.rootView = rootView;
    // colorText is filled from the view with id tvColor, so the field name and the layout id
    // differ.
    this.colorText = colorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent provide layout params only; addView then attaches
    // it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(
        com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetConfigForBackgroudColorListType2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvColor;
      TextView colorText = rootView.findViewById(id);
      if (colorText == null) {
        break missingId;
      }

      // Reached only once tvColor was found; the cast assumes the root is a ConstraintLayout.
      return new ItemWidgetConfigForBackgroudColorListType2Binding((ConstraintLayout) rootView,
          colorText);
    }
    // With a single lookup, id can only be R.id.tvColor at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
