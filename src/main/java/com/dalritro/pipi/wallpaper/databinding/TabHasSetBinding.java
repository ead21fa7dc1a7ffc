package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class TabHasSetBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvTabItem;

    @NonNull
    public final View vLine;

    private TabHasSetBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView tvTabItem,
            @NonNull View vLine) {
        this.rootLayout = rootLayout;
        this.tvTabItem = tvTabItem;
        this.vLine = vLine;
    }

    @NonNull
    public static TabHasSetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvTabItem;
            TextView tvTabItem = rootView.findViewById(id);
            if (tvTabItem != null) {
                id = R.id.vLine;
                View vLine = rootView.findViewById(id);
                if (vLine != null) {
                    return new TabHasSetBinding((RelativeLayout) rootView, tvTabItem, vLine);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
    }

    @NonNull
    public static TabHasSetBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static TabHasSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_has_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
