/*
 * Binds a hot-audio list item with a ConstraintLayout root to six views: a cover card, a
 * DesktopAudioPlayView, a cover image and three text views. Callers either inflate the layout
 * through one of the inflate overloads, which both finish in bind, or pass an inflated view to
 * bind. bind resolves the views one by one in field order and stops at the first missing id,
 * throwing with that id's resource name. A returned binding therefore holds all six views, each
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView;

import unnamed.StringCipher;

public final class ItemWidgetDesktopHotAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final DesktopAudioPlayView desktopAudioPlayView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes only views that have passed their null checks.
   */
  private ItemWidgetDesktopHotAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView coverCard, @NonNull DesktopAudioPlayView desktopAudioPlayView,
      @NonNull ImageView ivCover, @NonNull TextView tvApply, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.coverCard = coverCard;
    this.desktopAudioPlayView = desktopAudioPlayView;
    this.ivCover = ivCover;
    this.tvApply = tvApply;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetDesktopHotAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetDesktopHotAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent supplies only layout params; the view is attached by hand
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_widget_desktop_hot_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetDesktopHotAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, from cvCover first to tvTitle last; e.g. if tvApply and
      // tvTitle are both missing, the loop ends at tvApply and the exception names it.
      id = R.id.cvCover;
      CardView coverCard = rootView.findViewById(id);
      if (coverCard == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.desktopAudioPlayView;
      // The view with this id must be a DesktopAudioPlayView, otherwise the assignment throws
      // ClassCastException instead of reporting a missing view.
      DesktopAudioPlayView desktopAudioPlayView = rootView.findViewById(id);
      if (desktopAudioPlayView == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.ivCover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.tvApply;
      TextView tvApply = rootView.findViewById(id);
      if (tvApply == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = com.galvafen.xybz.R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ItemWidgetDesktopHotAudioBinding((ConstraintLayout) rootView, coverCard,
          desktopAudioPlayView, ivCover, tvApply, tvSubTitle, tvTitle);
    }
    // id still holds the id whose lookup failed, and its resource name is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringCipher.decode("").concat(missingId));
  }
}
