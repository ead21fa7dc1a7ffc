/*
 * Gives loaders from one named ad source a shared session id from IdGenerator and the first ad id
 * seen from that source, so their results can be matched later.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdSessionTracker {

    /**
     * Set once by trackLoader from the first matching loader and never replaced; until then null
     * is what gets stamped.
     */
    private String cachedAdId = null;
    private int sessionId = 0;

    public AdSessionTracker(String adId) {
        sessionId = IdGenerator.nextId();
        AdLogger2.info(null, StringCipher.decrypt("") + adId
                                   + StringCipher.decrypt("") + sessionId);
    }

    public void assignSession(AbstractAdChain loader, String adId) {
        AdLogger2.info(null, StringCipher.decrypt("") + adId
                                   + StringCipher.decrypt("") + sessionId + StringCipher.decrypt("") + cachedAdId);
        // A null chain skips the loop; non-matching loaders and loaders without a config are left
        // untouched.
        for (AdLoader next = loader != null ? loader.headLoader : null; next != null; next = next.getNext()) {
            String sourceName = next.getAdConfig() != null ? next.getAdConfig().getName() : null;
            if (StringCipher.decrypt("").equals(sourceName)) {
                next.trackedAdId = cachedAdId;
                next.trackedSessionId = sessionId;
            }
        }
    }

    /**
     * 将当前加载器标记会话ID
     */
    public void trackLoader(AdLoader current) {
        if (current == null) {
            return;
        }
        if (current.getAdConfig() != null && StringCipher.decrypt("").equals(current.getAdConfig().getName())) {
            // Later matching loaders keep the first ad id rather than their own.
            if (cachedAdId == null) {
                cachedAdId = current.getAdId();
                AdLogger2.info(null, StringCipher.decrypt("") + current.getPositionId() + StringCipher.decrypt("") + sessionId + StringCipher.decrypt("") + cachedAdId);
            }
            current.trackedAdId = cachedAdId;
            current.trackedSessionId = sessionId;
        }
    }
}
