// Stand-in for DSBridge-Android's DWebView (wendu.dsbridge), which no registry that this build reaches serves:
// a plain WebView with the members the app calls (one-argument evaluateJavascript and the FileChooser interface).
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the script in the page, ignoring its result. */
    public void evaluateJavascript(String script) {
        super.evaluateJavascript(script, null);
    }

    /** The file choosers of older WebViews, which a WebChromeClient may also answer. */
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }
}
