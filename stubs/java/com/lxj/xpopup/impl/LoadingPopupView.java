// Stand-in for XPopup's com.lxj.xpopup.impl.LoadingPopupView (part of the XPopup stand-in, see BasePopupView):
// a centred loading popup drawn from a layout of the caller's, whose TextView tv_title shows the title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        showTitle();
    }

    /** XPopup's setTitle: the text under the spinner, hidden while empty. */
    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        showTitle();
        return this;
    }

    private void showTitle() {
        int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        TextView view = id == 0 ? null : getPopupImplView().findViewById(id);
        if (view == null) return;
        view.setText(title);
        view.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
