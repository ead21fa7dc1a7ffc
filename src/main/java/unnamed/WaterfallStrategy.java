package unnamed;

/**
 * The load strategy of a queue whose position has a static waterfall (no bidding, no auto strategy): the sources
 * load one after another in the config's order; otherwise as AutoBidStrategy (retry, hand-over to the next chain).
 */
public class WaterfallStrategy extends AutoBidStrategy {

    public WaterfallStrategy(AdQueueManager queue) {
        super(queue);
    }

    @Override
    protected boolean isParallel() {
        return false;
    }
}
