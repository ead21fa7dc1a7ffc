// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (the XPopup library is not served by the registry):
// a popup drawn over the activity's window, like XPopup's, with the members the app uses.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BasePopupView extends FrameLayout implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    private boolean showing;
    protected final FrameLayout contentContainer;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, contentGravity()));
        setOnClickListener(v -> {
            if (isDismissOnTouchOutside()) dismiss();
        });
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The widest the content may be (0: as wide as the window). */
    protected int getMaxWidth() {
        return 0;
    }

    /** The content's width (0: its own). */
    protected int getPopupWidth() {
        return 0;
    }

    /** Where the content sits in the window. */
    protected int contentGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void doAfterShow() {
    }

    protected void doAfterDismiss() {
    }

    /** XPopup's onDestroy: the popup is gone for good; it lets go of what it holds (called once dismissed). */
    protected void onDestroy() {
    }

    /** XPopup's onBackPressed: true when the popup took the back key itself; otherwise it is dismissed (if allowed). */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        if (event.getKeyCode() != android.view.KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == android.view.KeyEvent.ACTION_UP && !onBackPressed() && popupInfo.isDismissOnBackPressed) dismiss();
        return true;
    }

    public boolean isDismissOnTouchOutside() {
        return popupInfo.isDismissOnTouchOutside;
    }

    /** True once the content was inflated (on the first show). */
    public boolean isCreated() {
        return created;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        ((ViewGroup) activity.getWindow().getDecorView())
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        doAfterDismiss();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDestroy();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** XPopup's popups are lifecycle owners: created on first show, resumed while shown, stopped on dismiss. */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** XPopup's getPopupContentView: the frame that holds the popup's content. */
    public View getPopupContentView() {
        return contentContainer;
    }

    /** XPopup's getPopupImplView: the view inflated from getImplLayoutId. */
    public View getPopupImplView() {
        return contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : contentContainer;
    }

    /** XPopup's dismissWith: dismisses, then runs the task. */
    public void dismissWith(Runnable task) {
        dismiss();
        if (task != null) task.run();
    }
}
