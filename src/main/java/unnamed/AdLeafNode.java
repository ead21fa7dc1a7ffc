package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * A chain node whose sources come from a position config that may arrive after the node was made: a bid-only
 * queue (BidOnlyStrategy) asks the server for the bid result and hands the answer in with {@link #applyConfig},
 * together with how long it waited for it; the node then loads from that config.
 */
public abstract class AdLeafNode extends AbstractAdController {

    /** The position config the node loads from (the constructor's, replaced by the bid result when it comes). */
    public PositionConfigBean positionConfig;

    /** How long the queue waited for the bid result, in ms (0 when the config came with the node). */
    public long waitTime;

    public AdLeafNode(ConfigSnapshot config, PositionConfigBean positionConfig) {
        super(config);
        this.positionConfig = positionConfig;
    }

    /** Whether the node holds its load until it has prepared it (its bid config come); false: it loads at once. */
    public boolean prepareAdLoad() {
        return false;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /** Takes the bid result as the node's config; an empty answer keeps the config the node has. */
    public void applyConfig(PositionConfigBean config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        this.positionConfig = config;
    }
}
