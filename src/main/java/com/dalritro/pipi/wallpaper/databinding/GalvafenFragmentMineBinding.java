/*
 * Binds the galvafen_fragment_mine layout into one object with two image views and seven text
 * views, all found under a LinearLayout root. inflate builds the tree and hands the root to bind.
 * bind resolves the nine ids one after another in field order and stops at the first that is
 * absent, throwing a NullPointerException with that id's resource name. Every lookup must succeed
 * before the constructor runs, so a returned binding has no null fields. getRoot gives the view to
 * install.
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

/** View binding of layout galvafen_fragment_mine. */
public final class GalvafenFragmentMineBinding implements ViewBinding {
    /**
     * Narrowed from the view passed to bind; it is not itself looked up by id.
     */
    @NonNull private final android.widget.LinearLayout rootView;
    @NonNull public final android.widget.ImageView avatarImage;
    @NonNull public final android.widget.TextView nicknameText;
    @NonNull public final android.widget.TextView defaultHeaderView;
    @NonNull public final android.widget.ImageView vipBadge;
    @NonNull public final android.widget.TextView loginStatusText;
    @NonNull public final android.widget.TextView openPageView;
    @NonNull public final android.widget.TextView settingsView;
    @NonNull public final android.widget.TextView appSwitchView;
    @NonNull public final android.widget.TextView qqServiceView;

    /**
     * Private, so bind is the only way to build an instance, and every field is checked before it
     * is stored.
     */
    private GalvafenFragmentMineBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView avatarImage, @NonNull android.widget.TextView nicknameText, @NonNull android.widget.TextView defaultHeaderView, @NonNull android.widget.ImageView vipBadge, @NonNull android.widget.TextView loginStatusText, @NonNull android.widget.TextView openPageView, @NonNull android.widget.TextView settingsView, @NonNull android.widget.TextView appSwitchView, @NonNull android.widget.TextView qqServiceView) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.nicknameText = nicknameText;
        this.defaultHeaderView = defaultHeaderView;
        this.vipBadge = vipBadge;
        this.loginStatusText = loginStatusText;
        this.openPageView = openPageView;
        this.settingsView = settingsView;
        this.appSwitchView = appSwitchView;
        this.qqServiceView = qqServiceView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalvafenFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalvafenFragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with attachToRoot false returns the layout root rather than parent, and
        // attaching afterwards keeps that root as bind's argument. attachToParent true with a null
        // parent throws in addView.
        View root = inflater.inflate(R.layout.galvafen_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalvafenFragmentMineBinding bind(@NonNull View rootView) {
        // Each lookup searches descendants of rootView only, not rootView itself.
        android.widget.ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatarImage);
        if (avatarImage == null) throw missing(rootView, R.id.avatarImage);
        android.widget.TextView nicknameText = ViewBindings.findChildViewById(rootView, R.id.nicknameText);
        if (nicknameText == null) throw missing(rootView, R.id.nicknameText);
        android.widget.TextView defaultHeaderView = ViewBindings.findChildViewById(rootView, R.id.defaultHeaderView);
        if (defaultHeaderView == null) throw missing(rootView, R.id.defaultHeaderView);
        android.widget.ImageView vipBadge = ViewBindings.findChildViewById(rootView, R.id.vipBadge);
        if (vipBadge == null) throw missing(rootView, R.id.vipBadge);
        android.widget.TextView loginStatusText = ViewBindings.findChildViewById(rootView, R.id.loginStatusText);
        if (loginStatusText == null) throw missing(rootView, R.id.loginStatusText);
        android.widget.TextView openPageView = ViewBindings.findChildViewById(rootView, R.id.openPageView);
        if (openPageView == null) throw missing(rootView, R.id.openPageView);
        android.widget.TextView settingsView = ViewBindings.findChildViewById(rootView, R.id.settingsView);
        if (settingsView == null) throw missing(rootView, R.id.settingsView);
        android.widget.TextView appSwitchView = ViewBindings.findChildViewById(rootView, R.id.appSwitchView);
        if (appSwitchView == null) throw missing(rootView, R.id.appSwitchView);
        // Example: with the first eight views present and qqServiceView absent, all eight earlier
        // checks pass and this one throws naming qqServiceView. At most one missing id is ever
        // reported.
        android.widget.TextView qqServiceView = ViewBindings.findChildViewById(rootView, R.id.qqServiceView);
        if (qqServiceView == null) throw missing(rootView, R.id.qqServiceView);
        // The LinearLayout cast happens last, after all lookups, so a missing child is reported
        // before a wrong root type would be.
        return new GalvafenFragmentMineBinding((android.widget.LinearLayout) rootView, avatarImage, nicknameText, defaultHeaderView, vipBadge, loginStatusText, openPageView, settingsView, appSwitchView, qqServiceView);
    }

    /**
     * Returns the exception rather than throwing it, so each check reads as throw missing(...).
     * getResourceName converts the int id to package:type/entry text.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
