// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView (part of the XPopup stand-in, see BasePopupView):
// a popup attached under the top of the window (XPopup places it beside the view it is attached to).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int contentGravity() {
        return Gravity.TOP;
    }
}
