package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Where an ad is shown: the caller's ViewGroup that the loaders put the network's ad view into, plus the
 * position details the load reports carry. A full-screen ad needs no view; its container stays empty.
 */
public class AdContainer {
    private ViewGroup containerView;
    private String positionId;
    private String cacheKey;
    private String defaultName;
    /** The caller's extra data for the reports (AdController2.withExtra), as text. */
    private String extras;
    /** An overflow slot: the position's own pool is not searched for it. */
    private boolean enabled;
    /** Blocked for this request: the loaders the position already holds are not offered. */
    private boolean blocked;

    public AdContainer() {
    }

    private AdContainer(AdContainer other) {
        this.containerView = other.containerView;
        this.positionId = other.positionId;
        this.cacheKey = other.cacheKey;
        this.defaultName = other.defaultName;
        this.extras = other.extras;
        this.enabled = other.enabled;
        this.blocked = other.blocked;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    /** Puts the network's ad view into the container, in place of what was shown before. */
    public void addView(View adView) {
        if (containerView == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        containerView.removeAllViews();
        containerView.addView(adView);
    }

    public String getPositionId() {
        return positionId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public AdContainer copy() {
        return new AdContainer(this);
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
