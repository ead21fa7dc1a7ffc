package unnamed;

/**
 * What a loader reports about its ad, from load to close. Each event has a no-op default, so a listener names only
 * the events it acts on.
 */
public interface AdListener {
    default void onAdLoaded() {
    }

    default void onAdFailed(String msg) {
    }

    default void onAdShowed() {
    }

    default void onAdShowError(ErrorInfo2 error) {
    }

    default void onAdShowFailed() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onAdFinished() {
    }

    default void onSkippedVideo() {
    }

    default void onVideoComplete() {
    }

    default void onVideoFinish() {
    }

    default void onRewardGranted() {
    }
}
