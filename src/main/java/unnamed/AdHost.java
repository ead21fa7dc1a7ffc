/*
 * Declares the controls a hosted ad view exposes: load, exposure and click callbacks, visibility,
 * clickability, refresh and auto-refresh, duration and skipping, closing, and access to its
 * containers and activity.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdHost {
    void release();
    void onAdClicked();
    ViewGroup getBannerContainer();
    void dismiss();
    void onAdExposed();
    void refresh();
    void setClickable(boolean clickable);
    void setVisible(boolean visible);
    void onAdLoaded();
    void setAutoRefresh(boolean autoRefresh);
    void hide();

    ViewGroup getNativeAdGroup();
    Activity getActivity();
    void setDuration(int duration);
    void setSkippable(boolean skippable);

    void close();
}
