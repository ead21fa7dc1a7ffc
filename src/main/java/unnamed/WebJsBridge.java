/*
 * Exposes two methods to JavaScript running in a WebView that has this object registered. One
 * loads a URL into a WebView held by the current top Activity, and the other passes an integer
 * count to WallPaperModuleHelper.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talratra.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {

    @JavascriptInterface
    public void moveIntegral(JSONObject params) throws JSONException {
    Activity topActivity = ActivityUtils.getTopActivity();
    // An absent key yields an empty string, which skips the reflective lookup.
    String string = params.optString(StringDecoder.decrypt(""));
    if (!StringUtils.isEmpty(string)) {
        try {
            // A null top Activity, or one without this field, throws inside the try block and is
            // only printed.
            Field declaredField = topActivity.getClass().getDeclaredField(StringDecoder.decrypt(""));
            declaredField.setAccessible(true);
            Object obj = declaredField.get(topActivity);
            if (obj instanceof ObservableWebView) {
                ((ObservableWebView) obj).loadUrl(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

    @JavascriptInterface
    public void rewardFreeChance(JSONObject params) throws JSONException {
        // The value defaults to 0 when the key is absent or not numeric.
        int intValue = params.optInt(StringDecoder.decrypt(""), 0);

        WallPaperModuleHelper.INSTANCE.addSetCount(intValue);
    }
}
