/*
 * Binds the fingertip_item_vip_commodity layout, whose ConstraintLayout root holds three text
 * views. bind resolves the three text views by id beneath the root and throws at the first missing
 * one. inflate just creates the tree and routes it through bind. The root is exposed twice,
 * through getRoot() and through the public cslRoot field, and both refer to the same object.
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

/** View binding of layout fingertip_item_vip_commodity. */
public final class FingertipItemVipCommodityBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Always the same object as rootView. bind fills it by casting the root rather than by an id
     * lookup, so it can never be reported missing.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout cslRoot;
    @NonNull public final android.widget.TextView goodsName;
    @NonNull public final android.widget.TextView amount;
    @NonNull public final android.widget.TextView extDoc;

    private FingertipItemVipCommodityBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout cslRoot, @NonNull android.widget.TextView goodsName, @NonNull android.widget.TextView amount, @NonNull android.widget.TextView extDoc) {
        this.rootView = rootView;
        this.cslRoot = cslRoot;
        this.goodsName = goodsName;
        this.amount = amount;
        this.extDoc = extDoc;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the return value equal to this item's own root, while
        // parent supplies layout params. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.fingertip_item_vip_commodity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingertipItemVipCommodityBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of another type fails with
        // ClassCastException even if all three children exist.
        androidx.constraintlayout.widget.ConstraintLayout cslRoot = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
        // Lookups skip rootView itself. Example: if goodsName and amount are found but extDoc is
        // not, the third check throws and the message names extDoc.
        android.widget.TextView goodsName = ViewBindings.findChildViewById(rootView, R.id.goodsName);
        if (goodsName == null) throw missing(rootView, R.id.goodsName);
        android.widget.TextView amount = ViewBindings.findChildViewById(rootView, R.id.amount);
        if (amount == null) throw missing(rootView, R.id.amount);
        android.widget.TextView extDoc = ViewBindings.findChildViewById(rootView, R.id.extDoc);
        if (extDoc == null) throw missing(rootView, R.id.extDoc);
        return new FingertipItemVipCommodityBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cslRoot, goodsName, amount, extDoc);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
