/*
 * Binds the galvafen_item_vip_list_nature layout: a FrameLayout root holding a plain View and
 * three text views. bind looks the four up beneath the root in field order and throws a
 * NullPointerException naming the first missing id. The root is cast only after all lookups pass.
 * inflate creates the tree and routes its root through bind.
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

/** View binding of layout galvafen_item_vip_list_nature. */
public final class GalvafenItemVipListNatureBinding implements ViewBinding {
    @NonNull private final android.widget.FrameLayout rootView;
    /**
     * Typed as a plain View, so the field gives only View-level API such as background or
     * visibility.
     */
    @NonNull public final android.view.View bgView;
    @NonNull public final android.widget.TextView tvGoodsName;
    @NonNull public final android.widget.TextView tvAmount;
    @NonNull public final android.widget.TextView tvSubTitle;

    private GalvafenItemVipListNatureBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View bgView, @NonNull android.widget.TextView tvGoodsName, @NonNull android.widget.TextView tvAmount, @NonNull android.widget.TextView tvSubTitle) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.tvGoodsName = tvGoodsName;
        this.tvAmount = tvAmount;
        this.tvSubTitle = tvSubTitle;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalvafenItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalvafenItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the item root. parent, if given, supplies
        // layout params and, with attachToParent true, receives the root via addView.
        View root = inflater.inflate(R.layout.galvafen_item_vip_list_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalvafenItemVipListNatureBinding bind(@NonNull View rootView) {
        // The search excludes rootView itself. Ids are checked in the order bgView, tvGoodsName,
        // tvAmount, tvSubTitle, and only the first missing one is reported.
        android.view.View bgView = ViewBindings.findChildViewById(rootView, R.id.bgView);
        if (bgView == null) throw missing(rootView, R.id.bgView);
        android.widget.TextView tvGoodsName = ViewBindings.findChildViewById(rootView, R.id.tvGoodsName);
        if (tvGoodsName == null) throw missing(rootView, R.id.tvGoodsName);
        android.widget.TextView tvAmount = ViewBindings.findChildViewById(rootView, R.id.tvAmount);
        if (tvAmount == null) throw missing(rootView, R.id.tvAmount);
        android.widget.TextView tvSubTitle = ViewBindings.findChildViewById(rootView, R.id.tvSubTitle);
        if (tvSubTitle == null) throw missing(rootView, R.id.tvSubTitle);
        // Throws ClassCastException if the root is not a FrameLayout; this line is reached only
        // after every child was found.
        return new GalvafenItemVipListNatureBinding((android.widget.FrameLayout) rootView, bgView, tvGoodsName, tvAmount, tvSubTitle);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
