/*
 * Binds the dialog_qr_code_set_successful layout, exposing one image view and one text view. Both
 * inflate overloads end in bind, which checks the ids in field order. bind either returns a
 * complete binding or throws a NullPointerException naming the first absent id, so a partially
 * filled binding is never returned.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/dialog_qr_code_set_successful.xml. */
public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnConfirm;

  private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, which bind expects.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.dialog_qr_code_set_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // Reached only when btn_close was found. If this lookup fails, id is btn_confirm and the
      // exception names it, as package:id/btn_confirm.
      id = com.dalritro.pipi.wallpaper.R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, btnClose, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
