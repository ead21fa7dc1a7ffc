package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalritro.pipi.wallpaper.shadows.ShadowMMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The ad core's show counts, its loader pools' order and the GDT banner wrapper, on plain input. */
@RunWith(RobolectricTestRunner.class)
public class AdStatsPoolTest {
    /** A loader with no ad config and no position config (ecpm 0, priority 0, ad type 0). */
    private static AdLoader loader(int kind) {
        AdLoader loader = new AdLoader(null, null, null, null, null, "p") {
            @Override
            protected void loadAd() {
            }

            @Override
            protected void showAd(Activity activity) {
            }
        };
        loader.addFlags(kind);
        return loader;
    }

    @Test
    public void showOfALoaderWithoutConfigIsCounted() {
        // the counts are saved under hidden keys that other parts read too: the stores are put back for later tests
        List<Map<String, Object>> stores = ReflectionHelpers.getStaticField(ShadowMMKV.class, "STORES");
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Map<String, Object> store : stores) saved.add(new HashMap<>(store));
        try {
            AdStatsManager stats = AdStatsManager.getInstance();
            int before = stats.getSessionIntCount(0);
            stats.recordLoad(loader(0));
            assertEquals(before + 1, stats.getSessionIntCount(0));
        } finally {
            for (int i = 0; i < stores.size(); i++) {
                stores.get(i).clear();
                if (i < saved.size()) stores.get(i).putAll(saved.get(i));
            }
        }
    }

    @Test
    public void loadersThatTieOrderTheSameWayBothWays() {
        // value loaders tied on ecpm and load time, and idle loaders tied on ecpm
        for (int kind : new int[]{AdLoader.KIND_VALUE, 0}) {
            CachedLoader a = CachedLoader.create(loader(kind), 100);
            CachedLoader b = CachedLoader.create(loader(kind), 100);
            assertEquals(-Integer.signum(a.compareTo(b)), Integer.signum(b.compareTo(a)));
        }
    }

    @Test
    public void wrappedBannerContainerKeepsItsPlaceAndSize() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, new LinearLayout.LayoutParams(100, 50));
        parent.addView(new View(context));
        AdView adView = (AdView) Proxy.newProxyInstance(AdView.class.getClassLoader(), new Class<?>[]{AdView.class},
                (proxy, method, args) -> container);
        ViewGroup wrapper = new BannerContainerWrapper(adView).getAdContainer();
        assertSame(wrapper, parent.getChildAt(0));
        assertEquals(100, wrapper.getLayoutParams().width);
    }
}
