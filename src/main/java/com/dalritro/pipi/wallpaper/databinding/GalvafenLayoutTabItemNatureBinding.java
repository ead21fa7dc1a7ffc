/*
 * Binds the galvafen_layout_tab_item_nature layout, a LinearLayout root with a TextView and a
 * plain View. inflate builds the tree, and bind resolves tvTab and then view_selected, throwing
 * with the resource name of the first that is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout galvafen_layout_tab_item_nature. */
public final class GalvafenLayoutTabItemNatureBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.TextView tvTab;
    /**
     * The field name differs from its resource id, view_selected; lookups and error messages use
     * the id form.
     */
    @NonNull public final android.view.View viewSelected;

    private GalvafenLayoutTabItemNatureBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTab, @NonNull android.view.View viewSelected) {
        this.rootView = rootView;
        this.tvTab = tvTab;
        this.viewSelected = viewSelected;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalvafenLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalvafenLayoutTabItemNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the tab's own root because attachToRoot is false. attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.galvafen_layout_tab_item_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalvafenLayoutTabItemNatureBinding bind(@NonNull View rootView) {
        // Both lookups search under rootView but not rootView itself.
        android.widget.TextView tvTab = ViewBindings.findChildViewById(rootView, R.id.tvTab);
        if (tvTab == null) throw missing(rootView, R.id.tvTab);
        android.view.View viewSelected = ViewBindings.findChildViewById(rootView, R.id.view_selected);
        if (viewSelected == null) throw missing(rootView, R.id.view_selected);
        return new GalvafenLayoutTabItemNatureBinding((android.widget.LinearLayout) rootView, tvTab, viewSelected);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
