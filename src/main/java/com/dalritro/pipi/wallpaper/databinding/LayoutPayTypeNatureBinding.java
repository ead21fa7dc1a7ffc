/*
 * Binds the layout_pay_type_nature view tree. inflate turns the layout into views and passes the
 * root to bind. bind looks up the two payment rows and their two check images by id and wraps them
 * together with the root LinearLayout. If an id is absent, binding stops with a
 * NullPointerException that names the resource, so a layout change that drops or renames one of
 * these ids fails at bind time rather than at first use.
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

/** View binding of layout layout_pay_type_nature. */
public final class LayoutPayTypeNatureBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.LinearLayout llPayWx;
    @NonNull public final android.widget.ImageView imgPayWxCheck;
    @NonNull public final android.widget.LinearLayout llPayAli;
    @NonNull public final android.widget.ImageView imgPayAliCheck;

    private LayoutPayTypeNatureBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout llPayWx, @NonNull android.widget.ImageView imgPayWxCheck, @NonNull android.widget.LinearLayout llPayAli, @NonNull android.widget.ImageView imgPayAliCheck) {
        this.rootView = rootView;
        this.llPayWx = llPayWx;
        this.imgPayWxCheck = imgPayWxCheck;
        this.llPayAli = llPayAli;
        this.imgPayAliCheck = imgPayAliCheck;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPayTypeNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPayTypeNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false, and the root is then added by hand
        // below; when attachToParent is true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.layout_pay_type_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPayTypeNatureBinding bind(@NonNull View rootView) {
        // Each lookup searches under rootView and is checked right away, so the first absent id
        // ends binding before the later ones are looked up.
        android.widget.LinearLayout llPayWx = ViewBindings.findChildViewById(rootView, R.id.llPayWx);
        if (llPayWx == null) throw missing(rootView, R.id.llPayWx);
        android.widget.ImageView imgPayWxCheck = ViewBindings.findChildViewById(rootView, R.id.imgPayWxCheck);
        if (imgPayWxCheck == null) throw missing(rootView, R.id.imgPayWxCheck);
        android.widget.LinearLayout llPayAli = ViewBindings.findChildViewById(rootView, R.id.llPayAli);
        if (llPayAli == null) throw missing(rootView, R.id.llPayAli);
        android.widget.ImageView imgPayAliCheck = ViewBindings.findChildViewById(rootView, R.id.imgPayAliCheck);
        if (imgPayAliCheck == null) throw missing(rootView, R.id.imgPayAliCheck);
        // The cast assumes the layout's root is a LinearLayout; any other root type fails here
        // with ClassCastException.
        return new LayoutPayTypeNatureBinding((android.widget.LinearLayout) rootView, llPayWx, imgPayWxCheck, llPayAli, imgPayAliCheck);
    }

    /**
     * This builds the exception but does not throw it, so callers write throw missing(...).
     * getResourceName gives the full resource name of the id for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
