package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page getOrCreatePage falls back to when no configured batch matches has no batch, and describes as such. */
@RunWith(RobolectricTestRunner.class)
public class PageLookupTest {

    @Test
    public void fallbackPageWithoutBatchDescribes() {
        PageLookup.PageInfo page = PageLookup.getOrCreatePage(1, "position", 1, 2.0, "ad");
        assertNull(page.group);
        page.describe();
    }
}
