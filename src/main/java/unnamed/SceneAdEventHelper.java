package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The event helper of a load manager that serves a scene: besides the slot's own records it ranks the loaders
 * cached for a scene (best first, then the runner-up), so a loaded ad can be weighed against them.
 */
public class SceneAdEventHelper extends AdSlotController {
    private final AdLoadManager manager;

    public SceneAdEventHelper(String positionId, AdLoadManager manager) {
        super(positionId);
        this.manager = manager;
    }

    /** The best and the second-best loader cached for the scene (either may be null). */
    public AdLoader[] rankLoaders(String sceneId, AdLoader current, boolean preload) {
        return AdLoaderSelector.chooseLoaderPair(sceneId, manager, current, preload, true);
    }
}
