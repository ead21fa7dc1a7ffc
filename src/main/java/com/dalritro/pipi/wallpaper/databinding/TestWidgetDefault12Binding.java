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

/**
 * A view Binding object generated for the test_widget_default_1_2 layout.
 */
public final class TestWidgetDefault12Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout widgetLayout;

    private TestWidgetDefault12Binding(@NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout widgetLayout) {
        this.rootLayout = rootLayout;
        this.widgetLayout = widgetLayout;
    }

    @NonNull
    public static TestWidgetDefault12Binding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException(StringCipher.decrypt(""));
        }

        RelativeLayout widgetLayout = (RelativeLayout) rootView;

        return new TestWidgetDefault12Binding((RelativeLayout) rootView, widgetLayout);
    }

    @NonNull
    public static TestWidgetDefault12Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * @param inflater The LayoutInflater object that can be used to inflate
     * any other views in the layout.
     * 
     * @param parent Optional view to be the parent of the generated hierarchy.
     * 
     * @param attachToParent Whether the inflated hierarchy should be attached to
     * the parent view. If false, parent is only used to create
     * the correct subclass of LayoutParams for the root view in the XML.
     * 
     * @return a new instance of the binding class.
     */
    @NonNull
    public static TestWidgetDefault12Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View rootView = inflater.inflate(R.layout.test_widget_default_1_2, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
