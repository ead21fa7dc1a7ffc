package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** One ad network's load channel: how many loaders it may run at once, and which are running. */
public interface AdChannel {
    String getChannelName();

    /** Takes a free place for the loader; false when the channel is full. */
    boolean isAdLoadable(AdLoader adLoader);

    /** Sets the channel's weight: the number of loaders it may run at once (AdAdapterSelector). */
    void setMaxSize(int maxSize);

    int getPriority();

    /** Gives the loader's place back once its load has ended. */
    void notifyLoadResult(AdLoader adLoader, boolean isSuccess);
}
