package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Tells listeners that an ad is at hand: a loaded ad (loader) or a source that loaded one for a position type. */
public class AdEvent2 {
    /** The event carries a loaded ad. */
    public static final int TYPE_LOADER = 1;
    /** The event names the source that loaded an ad (PositionConfigManager). */
    public static final int TYPE_SOURCE = 2;

    public final AdLoader loader;
    public final AdSource source;
    public final int type;
    public final int positionType;

    public AdEvent2(AdLoader loader) {
        this.loader = loader;
        this.source = null;
        this.type = TYPE_LOADER;
        this.positionType = 0;
    }

    public AdEvent2(AdSource source, int type, int positionType) {
        this.loader = null;
        this.source = source;
        this.type = type;
        this.positionType = positionType;
    }

    public AdLoader getLoader() {
        return loader;
    }

    public AdSource getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public int getPositionType() {
        return positionType;
    }
}
