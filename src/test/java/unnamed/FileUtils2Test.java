/*
 * Writes and then appends to the same external file, and reads the whole text back to check both
 * the content and the return values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text written to external storage is there afterwards, and the writes say they succeeded. */
@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Test
    public void externalTextWritesReportSuccess() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(FileUtils2.writeExternalText(context, "notes.txt", "first"));
        assertTrue(FileUtils2.appendExternalText(context, "notes.txt", "second", "\n"));
        // "firstsecond\n" shows the append's last argument goes after the appended text, and that
        // no separator goes before it.
        assertEquals("firstsecond\n", FileUtils2.readSdcardText(context, "notes.txt"));
    }
}
