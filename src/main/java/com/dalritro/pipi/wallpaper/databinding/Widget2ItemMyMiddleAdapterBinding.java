/*
 * Binds the views of the widget2_item_my_middle_adapter layout to typed, final fields. The inflate
 * overloads load that layout and delegate to bind, and bind also accepts a view that was inflated
 * elsewhere. bind searches the root for five children in a fixed order and throws at the first one
 * that is absent. An instance is created only when all five are present, so every public field is
 * non-null.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout;

import unnamed.StringCipher;

public final class Widget2ItemMyMiddleAdapterBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires the view it is given to be a
   * ConstraintLayout; any other type throws ClassCastException before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cdContainer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvInstallation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final WidgetScaleLayout wsContainer;

  private Widget2ItemMyMiddleAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdContainer, @NonNull ImageView ivDelete,
      @NonNull TextView tvInstallation, @NonNull TextView tvName,
      @NonNull WidgetScaleLayout wsContainer) {
    this.rootView = rootView;
    this.cdContainer = cdContainer;
    this.ivDelete = ivDelete;
    this.tvInstallation = tvInstallation;
    this.tvName = tvName;
    this.wsContainer = wsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget2ItemMyMiddleAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget2ItemMyMiddleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because false is passed and parent is only used for layout
    // params. Attaching is left to the explicit addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget2_item_my_middle_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget2ItemMyMiddleAdapterBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // Each lookup first stores its id in the shared variable, so breaking out leaves the missing
    // view's id behind. For example, if tvInstallation is absent, id holds R.id.tvInstallation
    // while cdContainer and ivDelete were already found.
    missingId: {
      id = R.id.cdContainer;
      CardView cdContainer = (CardView) rootView.findViewById(id);
      if (cdContainer == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvInstallation;
      TextView tvInstallation = (TextView) rootView.findViewById(id);
      if (tvInstallation == null) {
        break missingId;
      }

      // Unlike the other lookups, tvName's id is taken from another R class. Only its integer
      // value matters to findViewById, so the layout must contain a view with that id.
      id = com.galvafen.xybz.R.id.tvName;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.wsContainer;
      WidgetScaleLayout wsContainer = (WidgetScaleLayout) rootView.findViewById(id);
      if (wsContainer == null) {
        break missingId;
      }

      // Reached only when none of the five lookups returned null.
      return new Widget2ItemMyMiddleAdapterBinding((ConstraintLayout) rootView, cdContainer,
          ivDelete, tvInstallation, tvName, wsContainer);
    }
    // Runs only after a break. The id is converted to its package:type/name string so that the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
