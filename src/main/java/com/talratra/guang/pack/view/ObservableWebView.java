package com.talratra.guang.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the app's web pages (WebJsBridge loads the URLs its pages ask for into it). */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
