// Stand-in for XPopup's com.lxj.xpopup.impl.FullScreenPopupView: a popup whose content fills the window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    /** XPopup's FullScreenPopupView.contentView: the view inflated from getImplLayoutId, set before onCreate's body. */
    protected View contentView;

    public FullScreenPopupView(Context context) {
        super(context);
        contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate() {
        contentView = contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : contentContainer;
        super.onCreate();
    }
}
