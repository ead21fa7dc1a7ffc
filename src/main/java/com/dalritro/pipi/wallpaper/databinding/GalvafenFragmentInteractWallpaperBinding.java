/*
 * Binds the galvafen_fragment_interact_wallpaper layout, whose LinearLayout root holds a single
 * FrameLayout, flContainer. inflate builds the tree and passes its root to bind. bind finds
 * flContainer beneath the root, throws a NullPointerException naming it if it is absent, and
 * otherwise returns the binding.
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

/** View binding of layout galvafen_fragment_interact_wallpaper. */
public final class GalvafenFragmentInteractWallpaperBinding implements ViewBinding {
    @NonNull private final android.widget.LinearLayout rootView;
    /**
     * Found by id under the root, and never null once construction succeeds.
     */
    @NonNull public final android.widget.FrameLayout flContainer;

    private GalvafenFragmentInteractWallpaperBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalvafenFragmentInteractWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalvafenFragmentInteractWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params. With attachToParent true the root is added by hand,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.galvafen_fragment_interact_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalvafenFragmentInteractWallpaperBinding bind(@NonNull View rootView) {
        // findChildViewById skips rootView itself, so the FrameLayout must be a descendant; a root
        // carrying the flContainer id would not count.
        android.widget.FrameLayout flContainer = ViewBindings.findChildViewById(rootView, R.id.flContainer);
        if (flContainer == null) throw missing(rootView, R.id.flContainer);
        // The LinearLayout cast runs only after the lookup passes, so a missing container is
        // reported before a wrong root type would be.
        return new GalvafenFragmentInteractWallpaperBinding((android.widget.LinearLayout) rootView, flContainer);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
