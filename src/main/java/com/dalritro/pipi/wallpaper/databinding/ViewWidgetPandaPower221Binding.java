/*
 * Binds a widget layout rooted in a ConstraintLayout to a status image and a battery text view.
 * inflate builds the tree without attaching it, adds it to the parent only on request, then hands
 * it to bind. bind looks up both children by id and either returns a binding holding them or
 * throws NullPointerException naming the first one missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class ViewWidgetPandaPower221Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvBattery;

  private ViewWidgetPandaPower221Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull TextView tvBattery) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.tvBattery = tvBattery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params;
    // attachToParent true then requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_widget_panda_power_22_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing child. If ivStatus is
    // absent, the tvBattery lookup is skipped and ivStatus is reported.
    missingId: {
      id = R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.tvBattery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the inflated root is not a ConstraintLayout.
      return new ViewWidgetPandaPower221Binding((ConstraintLayout) rootView, ivStatus, tvBattery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
  }
}
