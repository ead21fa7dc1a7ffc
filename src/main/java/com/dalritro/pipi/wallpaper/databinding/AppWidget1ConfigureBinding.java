/*
 * Binds the widget configuration layout app_widget1_configure. inflate builds the tree, and bind
 * fetches its single EditText by id, throwing with the resource name if it is absent, then wraps
 * it together with the LinearLayout root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout/app_widget1_configure (the widget configuration screen). */
public final class AppWidget1ConfigureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText appwidgetText;

    private AppWidget1ConfigureBinding(@NonNull LinearLayout rootView, @NonNull EditText appwidgetText) {
        this.rootView = rootView;
        this.appwidgetText = appwidgetText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attachment is done manually so bind receives
        // the inflated root, and attachToParent true with a null parent throws from addView.
        View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppWidget1ConfigureBinding bind(@NonNull View rootView) {
        // Unlike the ViewBindings.findChildViewById lookups in other bindings here,
        // View.findViewById checks rootView itself as well as its descendants.
        EditText appwidgetText = rootView.findViewById(R.id.appwidgetText);
        if (appwidgetText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.appwidgetText)));
        }
        // The cast requires the layout root to be a LinearLayout and throws ClassCastException
        // otherwise.
        return new AppWidget1ConfigureBinding((LinearLayout) rootView, appwidgetText);
    }
}
