/*
 * Callback interface that delivers an ad bid result together with its associated loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoadCallback2 {

    public void onResult(AdBidResult bidResult, AdLoader loader);
}
