package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replacing a query parameter takes its name and value as plain text, not as a pattern. */
@RunWith(RobolectricTestRunner.class)
public class UrlParamUtilsTest {

    @Test
    public void nameAndValueAreTakenLiterally() {
        String url = UrlParamUtils.appendParams("http://host/p?a.b=1&axb=2", Map.of("a.b", "x$1"));
        assertTrue(url, url.contains("x$1"));
        assertTrue(url, url.contains("axb=2"));
    }
}
