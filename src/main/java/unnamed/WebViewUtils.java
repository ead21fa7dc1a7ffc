/*
 * Static helpers for WebView pages: splicing arguments into script text, running scripts, an
 * asynchronous URL check, opening links outside the app, configuring settings, posting JSON
 * bodies, publishing page messages on EventBus and tearing views down. setupWebView applies one
 * fixed settings profile and then registers the view in webViewRefs. setBlockNetworkImages later
 * walks that same list, so it only reaches views registered first. The list is touched only by the
 * two synchronized static methods, which serialise access on the class lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewUtils {

    /**
     * Weak references so registration never keeps a WebView alive; created lazily on the first
     * registration, and cleared or null entries are pruned whenever the list is walked.
     */
    private static ArrayList<WeakReference<WebView>> webViewRefs;

    /**
     * 注入参数
     *
     * @param js         js代码
     * @param parameters 参数
     * @return 注入后的js
     */
    public static String injectArgument(String js, Object parameters) {
        long begin = System.currentTimeMillis();

        // Returns js unchanged when it is null or blank, when parameters is null, or when the
        // search marker is absent. Only the first match is used.
        if (js != null && !TextUtils.isEmpty(js.trim()) && parameters != null) {
            String search = StringCipher.decrypt("");
            int index = js.indexOf(search);
            if (index != -1) {
                // String parameters are wrapped in a prefix and suffix; other types are
                // concatenated through their string form.
                if (parameters instanceof String) {
                    parameters = StringCipher.decrypt("") + parameters + StringCipher.decrypt("");
                }
                // 插入位置在匹配字符之后
                index++;
                // For js of length 10 with the match at index 4, the result is js[0..5) +
                // parameters + js[5..10), so only the first character of the match precedes the
                // insertion.
                js = js.substring(0, index) + parameters + js.substring(index, js.length());
            }
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }

        return js;
    }

    /**
     * 运行js
     *
     * @param webView DwebView
     * @param js      js代码
     */
    public static void runJavascript(DWebView webView, String js) {
        long begin = System.currentTimeMillis();

        // Null or blank scripts are skipped, and any exception from evaluation is only printed, so
        // callers get no failure signal.
        if (webView != null && js != null) {
            try {
                if (!TextUtils.isEmpty(js.trim())) {
                    webView.evaluateJavascript(js);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 在WebView中执行针对url的js检测，并通过回调返回结果。
     */
    public static void evaluateUrlCheck(WebView webView, String url, final ValueCallback<Boolean> callback) {
        long begin = System.currentTimeMillis();

        // An empty url with a callback reports false at once without running any script.
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onReceiveValue(false);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Both patterns are regular expressions (replaceAll) and are removed from the url
                // before it is placed twice into the script template.
                String script = url
                        .replaceAll(StringCipher.decrypt(""), "")
                        .replaceAll(StringCipher.decrypt(""), "");
                String js = String.format(
                        StringCipher.decrypt(""),
                        script,
                        script
                );
                // Evaluation is asynchronous, so the callback fires later. It gets true only when
                // the script result equals the expected string exactly.
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        long begin = System.currentTimeMillis();

                        if (callback != null) {
                            callback.onReceiveValue(
                                    TextUtils.equals(StringCipher.decrypt(""), result)
                            );
                        }

                        long end = System.currentTimeMillis();
                        long cost = end - begin;
                        if (cost > 1745567732348L) {
                            System.out.println(cost + "");
                        }
                    }
                });
            } catch (Exception e) {
                // If the script cannot be built or started, the check is treated as passed and
                // reports true.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }

            }
        } else {
            // evaluateJavascript with a result callback needs API 19, so older systems skip the
            // check and report true.
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 打开外部链接
     */
    public static boolean openUrl(Context context, String url) {
        long begin = System.currentTimeMillis();

        // Returns false only for these two prefixes; every other path returns true, whether or not
        // an activity was started.
        if (url.startsWith(StringCipher.decrypt("")) || url.startsWith(StringCipher.decrypt(""))) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return false;
        } else if (isSpecialScheme(url)) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return true;
        }

        try {
            // A failure to start the activity, for example when nothing can handle the URI, is
            // swallowed and the method still returns true.
            Intent intent = new Intent(StringCipher.decrypt(""), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // 防止没有安装的情况
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
        return true;
    }

    /**
     * 配置WebView设置
     *
     * @param context    context
     * @param webView    WebView
     * @param debuggable 是否开启WebView调试
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context context, WebView webView, boolean debuggable) {
        long begin = System.currentTimeMillis();

        if (webView == null || context == null) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return;
        }

        // Only the application context is used from here on, so the caller's context is not held
        // by the database path lookup.
        context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This flag is process-wide and affects every WebView, not only this one.
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }

        // 配置客户端
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return;
        }
        // 是否允许执行js
        webSettings.setJavaScriptEnabled(true);
        // 是否允许js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // Wide viewport with overview mode fits pages to the screen width; zoom works by gesture,
        // but the on-screen buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // 是否允许访问文件
        webSettings.setAllowFileAccess(true);
        // 是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);

        // getDir creates the private directory if it is missing, so the database path always
        // exists.
        webSettings.setDatabasePath(context.getDir(
                StringCipher.decrypt(""), Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);


        // Pins text scaling at 100 percent.
        webSettings.setTextZoom(100);
        // Pages loaded from file URLs may not read other files or other origins, although plain
        // file access stays enabled above.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // Registration must happen here so later setBlockNetworkImages calls reach this view.
        registerWebView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode allows some insecure subresources on secure pages from API 21;
            // older systems keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Runs last so it also covers views configured on systems below API 17.
        removeJavascriptInterfaces(webView);

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * webView发送请求时使用postUrl
     */
    public static void postJsonData(WebView webView, String url, JSONObject jsonData) {
        long begin = System.currentTimeMillis();

        // jsonData is nested under one key beside two numeric fields fixed at 0. A failed put is
        // only printed, so the body can be missing fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCipher.decrypt(""), 0);
            jsonObject.put(StringCipher.decrypt(""), 0);
            jsonObject.put(StringCipher.decrypt(""), jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset for the POST body.
        webView.postUrl(url, jsonObject.toString().getBytes());

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 通过EventBus发送网页消息事件
     */
    public static void postEvent(int eventType, String data) {
        long begin = System.currentTimeMillis();

        // Null data is dropped silently and no event is posted.
        if (data == null) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return;
        }

        WebMessageEvent webMessageEvent = new WebMessageEvent(eventType, data);
        // Delivered to every EventBus subscriber of WebMessageEvent on the default bus.
        EventBus.getDefault().post(webMessageEvent);

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 注册WebView
     *
     * @param webView WebView
     */
    public static synchronized void registerWebView(WebView webView) {
        long begin = System.currentTimeMillis();

        if (webView == null) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (webViewRefs == null) {
            webViewRefs = new ArrayList<>();
        }
        // Stale entries are collected first and removed after the loop, because removing during
        // for-each would throw ConcurrentModificationException.
        ArrayList<WeakReference<WebView>> delWebViewRefList = new ArrayList<>();
        for (WeakReference<WebView> webViewRef : webViewRefs) {
            if (webViewRef == null) {
                delWebViewRefList.add(webViewRef);
                continue;
            }

            WebView mWebView = webViewRef.get();
            if (mWebView == null) {
                delWebViewRefList.add(webViewRef);
                continue;
            }

            // 已存在则return
            if (mWebView == webView) {
                long end = System.currentTimeMillis();
                long cost = end - begin;
                if (cost > 1745567732348L) {
                    System.out.println(cost + "");
                }
                return;
            }
        }
        webViewRefs.removeAll(delWebViewRefList);
        WeakReference<WebView> webViewRef = new WeakReference<>(webView);
        webViewRefs.add(webViewRef);

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 是特殊的URL判断
     */
    private static boolean isSpecialScheme(String url) {
        long begin = System.currentTimeMillis();

        // A null url counts as special (true).
        if (url == null) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return true;
        } else if (url.startsWith(StringCipher.decrypt(""))) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return true;
        } else if (url.startsWith(StringCipher.decrypt(""))) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return true;
        } else if (url.startsWith(StringCipher.decrypt(""))) {
            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return true;
        } else

            return url.startsWith(StringCipher.decrypt(""));
    }

    /**
     * 填充多个参数到js脚本
     */
    public static String fillArguments(String js, Object... args) {
        long begin = System.currentTimeMillis();

        // Returns js unchanged for null or blank scripts or a null args array.
        if (js == null || TextUtils.isEmpty(js.trim()) || args == null) {
            return js;
        }
        String search = StringCipher.decrypt("");
        int index = js.indexOf(search);
        if (index != -1) {
            StringBuffer sb = new StringBuffer();
            // Like injectArgument, arguments go right after the first character of the first
            // match.
            sb.append(js.substring(0, index + 1));
            int i = 0;
            for (Object argument : args) {
                // Null arguments are skipped and not counted, so separators fall only between
                // appended values. For args ("a", null, 3), the output is the wrapped a, one
                // separator, then 3.
                if (argument == null) {
                    continue;
                }
                if (argument instanceof String) {
                    argument = StringCipher.decrypt("") + argument + StringCipher.decrypt("");
                }
                if (i == 0) {
                    sb.append(argument);
                } else {
                    sb.append(StringCipher.decrypt(""));
                    sb.append(argument);
                }
                i++;
            }

            sb.append(js.substring(index + 1, js.length()));

            long end = System.currentTimeMillis();
            long cost = end - begin;
            if (cost > 1745567732348L) {
                System.out.println(cost + "");
            }
            return sb.toString();
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
        return js;
    }

    /**
     * 设置是否阻止加载网络图片
     */
    public static synchronized void setBlockNetworkImages(boolean blockImage) {
        long begin = System.currentTimeMillis();

        // Applies to every live registered view and prunes cleared references along the way. Views
        // never registered are not affected.
        if (webViewRefs != null) {
            WebSettings webSettings;
            ArrayList<WeakReference<WebView>> delWebViewRefList = new ArrayList<>();
            for (WeakReference<WebView> webViewRef : webViewRefs) {
                if (webViewRef == null) {
                    delWebViewRefList.add(webViewRef);
                    continue;
                }

                WebView mWebView = webViewRef.get();
                if (mWebView == null) {
                    delWebViewRefList.add(webViewRef);
                    continue;
                }
                webSettings = mWebView.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(blockImage);
                }
            }
            webViewRefs.removeAll(delWebViewRefList);
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 彻底销毁webView
     */
    public static void destroyWebView(WebView webView) {
        long begin = System.currentTimeMillis();

        if (webView != null) {
            // Detaches the view from its parent before destroying it; the view must not be used
            // after destroy().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 在旧版本系统上移除js接口
     */
    public static void removeJavascriptInterfaces(WebView webView) {
        long begin = System.currentTimeMillis();

        // Only runs below API 17; on newer systems this method does nothing.
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringCipher.decrypt(""));
            webView.removeJavascriptInterface(StringCipher.decrypt(""));
            webView.removeJavascriptInterface(StringCipher.decrypt(""));
        }

        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1745567732348L) {
            System.out.println(cost + "");
        }
    }
}
