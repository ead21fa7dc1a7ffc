/*
 * A ChannelBase whose channel name is fixed at construction; every other override passes straight
 * to the superclass, each wrapped in the same timing print used throughout.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class ChannelEntry extends ChannelBase {
    /**
     * Set once by the constructor and returned unchanged by getChannelName.
     */
    private final String channelName;

    /**
     * The displayName argument becomes the channel name; a null value is stored as it is.
     */
    public ChannelEntry(String displayName) {
        this.channelName = displayName;
    }

    @Override
    public String getChannelName() {
        long temp = System.currentTimeMillis();
        try {
            return channelName;
        } finally {
            // Prints the elapsed milliseconds only when they exceed the fixed constant.
            if (((System.currentTimeMillis() - temp) > 1745567732274L)) System.out.println(((System.currentTimeMillis() - temp)) + "ms)");
        }
    }

    @Override
    public boolean isAdLoadable(AdLoader adLoader) {
        long temp = System.currentTimeMillis();
        try {
            return super.isAdLoadable(adLoader);
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732274L)) System.out.println(((System.currentTimeMillis() - temp)) + "ms)");
        }
    }

    @Override
    public void setMaxSize(int maxSize) {
        long temp = System.currentTimeMillis();
        try {
            super.setMaxSize(maxSize);
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732274L)) System.out.println(((System.currentTimeMillis() - temp)) + "ms)");
        }
    }

    @Override
    public int getPriority() {
        long temp = System.currentTimeMillis();
        try {
            return super.getPriority();
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732274L)) System.out.println(((System.currentTimeMillis() - temp)) + "ms)");
        }
    }

    @Override
    public void notifyLoadResult(AdLoader adLoader, boolean isSuccess) {
        long temp = System.currentTimeMillis();
        try {
            super.notifyLoadResult(adLoader, isSuccess);
        } finally {
            if (((System.currentTimeMillis() - temp) > 1745567732274L)) System.out.println(((System.currentTimeMillis() - temp)) + "ms)");
        }
    }
}
