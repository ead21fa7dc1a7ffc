package unnamed;

/**
 * Builds the ad channel of a name with its weight (AdAdapterSelector's weight selectors implement it).
 */
public interface ChannelFactory {
    AdChannel buildAdapter(String channelName);

    int getPriority(String channel);
}
