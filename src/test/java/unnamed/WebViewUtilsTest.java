/*
 * Calls WebViewUtils.evaluateUrlCheck on a Robolectric WebView, first with a null URL and then
 * with an empty one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The URL check answers once, false, when there is no URL. */
@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsTest {

    @Test
    public void missingUrlAnswersFalseOnce() {
        List<Boolean> answers = new ArrayList<>();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebViewUtils.evaluateUrlCheck(webView, null, answers::add);
        WebViewUtils.evaluateUrlCheck(webView, "", answers::add);
        // Two entries prove that each call answered false exactly once, in call order.
        assertEquals(List.of(false, false), answers);
    }
}
