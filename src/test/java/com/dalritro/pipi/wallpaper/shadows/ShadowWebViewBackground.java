package com.dalritro.pipi.wallpaper.shadows;

import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView keeps a background colour without giving the view a background drawable, as a device does;
 * this one gives it the ColorDrawable too, so code that sets a colour and then its alpha (KuYinWebView) runs.
 */
@Implements(WebView.class)
public class ShadowWebViewBackground extends ShadowWebView {
    @RealObject
    private WebView webView;

    @Implementation
    @Override
    protected void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        webView.setBackground(new ColorDrawable(color));
    }
}
