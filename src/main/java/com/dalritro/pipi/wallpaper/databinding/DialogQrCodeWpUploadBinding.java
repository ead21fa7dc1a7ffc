/*
 * Binds the dialog_qr_code_wp_upload layout to an object holding its two text views. inflate
 * produces the tree and passes its root to bind, which resolves btn_confirm and then btn_cancel.
 * The labeled block lets both lookups share one throw site that names whichever id was missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/dialog_qr_code_wp_upload.xml. */
public final class DialogQrCodeWpUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnCancel;

  private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent may be null when attachToParent is false; it only shapes layout params, since the
    // view is added separately below.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.dialog_qr_code_wp_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // btn_confirm is the same R.id value used by the set-successful dialog binding. Each lookup
      // searches only the tree under its own rootView, so the shared id does not mix the two
      // layouts.
      id = com.dalritro.pipi.wallpaper.R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, btnConfirm, btnCancel);
    }
    // Reached only through a break, so id always holds the id that failed; getResourceName renders
    // it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
