package unnamed;

/** An ad's events as a network callback reports them; {@link AdCallbackAdapter} answers each with nothing. */
public interface AdListener3 {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String errorMessage);

    void onAdLoaded();

    void onSkippedVideo();

    void onAdExposed();

    void onAdResult(Object params);

    void onAdCompleted();

    void onAdReward();

    void onAdDismissed();

    void onAdStart();
}
