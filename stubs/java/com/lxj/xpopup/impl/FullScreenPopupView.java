// Stand-in for XPopup's com.lxj.xpopup.impl.FullScreenPopupView: a popup whose content fills the window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
        contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
