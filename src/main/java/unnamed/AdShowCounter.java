package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the ads shown today (kept across starts of the app) and hands the new count to the callback, which reports
 * it as the event of this task's priority. Subclasses count one kind of ad.
 */
public class AdShowCounter implements AdLoadController {
    private final MMKV store = KeyValueStore.getStore("ad_show_counter");

    @Override
    public int getPriority() {
        return 1;
    }

    /** Whether the loader's ad is of the kind this task counts. */
    protected boolean accepts(AdLoader loader) {
        return true;
    }

    @Override
    public void load(AdLoader loader, LoadCallback callback) {
        if (loader == null || !accepts(loader)) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String dayKey = getPriority() + ".day";
        String countKey = getPriority() + ".count";
        int count = today.equals(store.decodeString(dayKey, null)) ? store.decodeInt(countKey, 0) : 0;
        count++;
        store.encode(dayKey, today);
        store.encode(countKey, count);
        if (callback != null) {
            callback.onLoaded(String.valueOf(count));
        }
    }

    @Override
    public void setCallback(LoadCallback callback) {
    }
}
