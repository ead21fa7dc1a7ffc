/*
 * Wraps an inflated calendar preview layout whose root is a RelativeLayout. inflate builds the
 * view tree and passes it to bind, which checks the root and casts it, so previewLayout and
 * getRoot() return the same view object.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class LayoutWidgetStudentCalendar42PreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child lookup: bind assigns the cast root here, so this is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout previewLayout;

  private LayoutWidgetStudentCalendar42PreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout previewLayout) {
    this.rootView = rootView;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetStudentCalendar42PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetStudentCalendar42PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attach is false. Attaching is left to
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_widget_student_calendar_42_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetStudentCalendar42PreviewBinding bind(@NonNull View rootView) {
    // A null root is rejected before the cast. A root that is not a RelativeLayout instead fails
    // at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(StringCipher.decrypt(""));
    }

    RelativeLayout previewLayout = (RelativeLayout) rootView;

    return new LayoutWidgetStudentCalendar42PreviewBinding((RelativeLayout) rootView, previewLayout
    );
  }
}
