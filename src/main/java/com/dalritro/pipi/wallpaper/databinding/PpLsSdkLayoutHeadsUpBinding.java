package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringCipher;

public final class PpLsSdkLayoutHeadsUpBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    private PpLsSdkLayoutHeadsUpBinding(@NonNull FrameLayout layout) {
        rootLayout = layout;
    }

    @NonNull
    public static PpLsSdkLayoutHeadsUpBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException(StringCipher.decrypt(""));
        }
        return new PpLsSdkLayoutHeadsUpBinding((FrameLayout) rootView);
    }

    @NonNull
    public static PpLsSdkLayoutHeadsUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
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
    public static PpLsSdkLayoutHeadsUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View rootView = inflater.inflate(R.layout.pp_ls_sdk_layout_heads_up, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
