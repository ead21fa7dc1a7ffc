// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (part of the XPopup stand-in, see BasePopupView):
// a popup whose content sits in the middle of the window, no wider than getMaxWidth/getPopupWidth.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CenterPopupView extends BasePopupView {
    /** XPopup's CenterPopupView.contentView: the view inflated from getImplLayoutId, set before onCreate's body. */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        contentView = getPopupImplView();
        super.onCreate();
    }

    @Override
    public BasePopupView show() {
        int width = getPopupWidth() > 0 ? getPopupWidth() : getMaxWidth();
        if (width > 0) {
            ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
            params.width = width;
            contentContainer.setLayoutParams(params);
        }
        return super.show();
    }
}
