/*
 * Builds an object holding typed references to the views of the activity_vip_nature layout: two
 * image views, four text views, a RecyclerView and an included pay-type section. inflate creates
 * the tree and always hands the layout root to bind. bind resolves each id in field order and
 * throws at the first one absent. The pay-type section is a nested binding: the view found by id
 * is passed to LayoutPayTypeNatureBinding.bind, so the section's own children are resolved there.
 * All fields are final and set once in the private constructor.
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

/** View binding of layout activity_vip_nature. */
public final class ActivityVipNatureBinding implements ViewBinding {
    /**
     * The layout root narrowed to LinearLayout; it is not one of the ids searched in bind.
     */
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.ImageView closeButton;
    @NonNull public final android.widget.ImageView avatar;
    @NonNull public final android.widget.TextView nickname;
    @NonNull public final androidx.recyclerview.widget.RecyclerView goodsList;
    @NonNull public final android.widget.TextView goodsExtDoc;
    @NonNull public final LayoutPayTypeNatureBinding payTypeRoot;
    @NonNull public final android.widget.TextView serviceButton;
    @NonNull public final android.widget.TextView shareButton;

    private ActivityVipNatureBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView closeButton, @NonNull android.widget.ImageView avatar, @NonNull android.widget.TextView nickname, @NonNull androidx.recyclerview.widget.RecyclerView goodsList, @NonNull android.widget.TextView goodsExtDoc, @NonNull LayoutPayTypeNatureBinding payTypeRoot, @NonNull android.widget.TextView serviceButton, @NonNull android.widget.TextView shareButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.avatar = avatar;
        this.nickname = nickname;
        this.goodsList = goodsList;
        this.goodsExtDoc = goodsExtDoc;
        this.payTypeRoot = payTypeRoot;
        this.serviceButton = serviceButton;
        this.shareButton = shareButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the inflated root rather than parent, while
        // parent still supplies layout params. With attachToParent true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.activity_vip_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipNatureBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches below rootView but not rootView itself, so only
        // descendants can satisfy these lookups.
        android.widget.ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) throw missing(rootView, R.id.closeButton);
        android.widget.ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
        if (avatar == null) throw missing(rootView, R.id.avatar);
        android.widget.TextView nickname = ViewBindings.findChildViewById(rootView, R.id.nickname);
        if (nickname == null) throw missing(rootView, R.id.nickname);
        androidx.recyclerview.widget.RecyclerView goodsList = ViewBindings.findChildViewById(rootView, R.id.goodsList);
        if (goodsList == null) throw missing(rootView, R.id.goodsList);
        android.widget.TextView goodsExtDoc = ViewBindings.findChildViewById(rootView, R.id.goodsExtDoc);
        if (goodsExtDoc == null) throw missing(rootView, R.id.goodsExtDoc);
        // The include is first found as a plain View, so its absence is reported under
        // payTypeRoot. Only then is it handed to the nested binding, whose lookups run inside that
        // view.
        View payTypeRootView = ViewBindings.findChildViewById(rootView, R.id.payTypeRoot);
        if (payTypeRootView == null) throw missing(rootView, R.id.payTypeRoot);
        LayoutPayTypeNatureBinding payTypeRoot = LayoutPayTypeNatureBinding.bind(payTypeRootView);
        android.widget.TextView serviceButton = ViewBindings.findChildViewById(rootView, R.id.serviceButton);
        if (serviceButton == null) throw missing(rootView, R.id.serviceButton);
        android.widget.TextView shareButton = ViewBindings.findChildViewById(rootView, R.id.shareButton);
        if (shareButton == null) throw missing(rootView, R.id.shareButton);
        return new ActivityVipNatureBinding((android.widget.LinearLayout) rootView, closeButton, avatar, nickname, goodsList, goodsExtDoc, payTypeRoot, serviceButton, shareButton);
    }

    /**
     * Returns the exception instead of throwing it, so each check can be written as throw
     * missing(...) and Java treats that branch as ending. getResourceName turns the int id into
     * readable package:type/entry text for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
