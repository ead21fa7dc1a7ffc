package unnamed;

import java.util.List;

/**
 * Hands every event of a load to the listener it was made for and to the extra listeners registered on the same
 * load. Subclasses hook into an event and call super to pass it on.
 */
public abstract class AdTask implements AdListener, AdErrorCallback, Runnable {
    private interface Event {
        void fire(AdListener target);
    }

    private final AdListener listener;
    private final List<AdListener> callbacks;

    public AdTask(AdListener listener, List<AdListener> callbacks) {
        this.listener = listener;
        this.callbacks = callbacks;
    }

    private void dispatch(Event event) {
        if (listener != null) {
            event.fire(listener);
        }
        if (callbacks != null) {
            for (AdListener callback : callbacks) {
                event.fire(callback);
            }
        }
    }

    /** A task posted by a loader; the events it stands for are sent by the loader itself. */
    @Override
    public void run() {
    }

    @Override
    public void onAdLoaded() {
        dispatch(AdListener::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        dispatch(target -> target.onAdFailed(msg));
    }

    /** A failed load with its error code: passed on as a failed load. */
    @Override
    public void onError(ErrorInfo2 error) {
        onAdFailed(error == null ? null : error.getErrorMessage());
    }

    @Override
    public void onAdShowed() {
        dispatch(AdListener::onAdShowed);
    }

    @Override
    public void onAdShowError(ErrorInfo2 error) {
        dispatch(target -> target.onAdShowError(error));
    }

    @Override
    public void onAdShowFailed() {
        dispatch(AdListener::onAdShowFailed);
    }

    @Override
    public void onAdClicked() {
        dispatch(AdListener::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        dispatch(AdListener::onAdClosed);
    }

    @Override
    public void onAdFinished() {
        dispatch(AdListener::onAdFinished);
    }

    @Override
    public void onSkippedVideo() {
        dispatch(AdListener::onSkippedVideo);
    }

    @Override
    public void onVideoComplete() {
        dispatch(AdListener::onVideoComplete);
    }

    @Override
    public void onVideoFinish() {
        dispatch(AdListener::onVideoFinish);
    }

    @Override
    public void onRewardGranted() {
        dispatch(AdListener::onRewardGranted);
    }
}
