package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Set;

/** A channel that lets at most its weight of loaders run at once. */
public abstract class AbstractAdLoaderPool implements AdChannel {
    private final Set<String> running = new HashSet<>();
    private int priority = 1;

    @Override
    public synchronized boolean isAdLoadable(AdLoader adLoader) {
        String key = adLoader.getLoaderKey();
        if (running.contains(key)) return true;
        if (running.size() >= Math.max(1, priority)) return false;
        running.add(key);
        return true;
    }

    @Override
    public synchronized void onLoadError(int code) {
        priority = code;
    }

    @Override
    public synchronized int getPriority() {
        return priority;
    }

    @Override
    public synchronized void notifyLoadResult(AdLoader adLoader, boolean isSuccess) {
        running.remove(adLoader.getLoaderKey());
        AdLogger2.info(StringCipher.decrypt(""), getChannelName() + StringCipher.decrypt("") + isSuccess + StringCipher.decrypt("") + running.size());
    }
}
