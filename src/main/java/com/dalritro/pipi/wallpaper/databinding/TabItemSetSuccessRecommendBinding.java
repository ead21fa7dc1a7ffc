package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvafen.xybz.R;

import unnamed.StringCipher;

public final class TabItemSetSuccessRecommendBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView imgTabItem;

    @NonNull
    public final RelativeLayout rlTabItem;

    @NonNull
    public final TextView tvTabItem;

    private TabItemSetSuccessRecommendBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ImageView imgTabItem, @NonNull RelativeLayout rlTabItem,
            @NonNull TextView tvTabItem) {
        this.rootLayout = rootLayout;
        this.imgTabItem = imgTabItem;
        this.rlTabItem = rlTabItem;
        this.tvTabItem = tvTabItem;
    }

    @NonNull
    public static TabItemSetSuccessRecommendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imgTabItem;
            ImageView imgTabItem = rootView.findViewById(id);
            if (imgTabItem != null) {
                id = com.dalritro.pipi.wallpaper.R.id.rlTabItem;
                RelativeLayout rlTabItem = rootView.findViewById(id);
                if (rlTabItem != null) {
                    id = R.id.tvTabItem;
                    TextView tvTabItem = rootView.findViewById(id);
                    if (tvTabItem != null) {
                        return new TabItemSetSuccessRecommendBinding((RelativeLayout) rootView, imgTabItem, rlTabItem, tvTabItem);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringCipher.decrypt("").concat(missingId));
    }

    @NonNull
    public static TabItemSetSuccessRecommendBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static TabItemSetSuccessRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_item_set_success_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
