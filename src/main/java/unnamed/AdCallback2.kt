package unnamed

/**
 * What one AdController2 tells its caller, from load to close. Each event has a no-op default, so a caller
 * overrides only the events it acts on.
 */
abstract class AdCallback2 {
    open fun onAdLoaded(controller: AdController2) {}

    /** Loaded and waiting for the caller to show it (AdController2.showWithContainer). */
    open fun onAdReady(controller: AdController2) {}

    open fun onAdShown(controller: AdController2) {}

    open fun onAdShowFailed(controller: AdController2) {}

    open fun onAdClicked(controller: AdController2) {}

    open fun onAdSkipped(controller: AdController2) {}

    open fun onAdRewarded(controller: AdController2) {}

    open fun onAdClosed(controller: AdController2) {}

    open fun onAdDismissed(controller: AdController2) {}

    open fun onAdFinished(controller: AdController2) {}

    /** Not loaded, or not allowed to show: the caller goes on without the ad. */
    open fun onAdFailed(controller: AdController2) {}

    open fun onAdTimeout(controller: AdController2) {}

    open fun onAdDefault(controller: AdController2) {}
}
