/*
 * Holds a WebView and its AdHost callback through weak references, next to a strongly held
 * Context. release marks the holder destroyed and drops all three.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewHolder {

    private final static String KEY = StringCipher.decrypt("");
    /**
     * A weak reference lets the WebView be collected while this holder lives, so getWebView may
     * return null at any time.
     */
    public WeakReference<WebView> webViewRef;
    public WeakReference<AdHost> callbackRef;
    public Context context;
    public boolean destroyed = false;

    public WebViewHolder(Context context, WebView webView, AdHost callback) {
        this.context = context;
        this.webViewRef = new WeakReference<>(webView);
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * After release both getters return null because the references are nulled, and destroyed
     * stays true.
     */
    public void release() {
        destroyed = true;
        if (webViewRef != null) {
            webViewRef.clear();
            this.webViewRef = null;
        }
        if (callbackRef != null) {
            callbackRef.clear();
            this.callbackRef = null;
        }
        this.context = null;
    }

    public WebView getWebView() {
        // Null both after release and after the WebView has been garbage-collected.
        return webViewRef != null ? webViewRef.get() : null;
    }

    public AdHost getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }
}
