package unnamed;

/**
 * The load strategy of an ad queue (AdQueueManager.setAdSource): starts the queue's load, tells whether it may go on,
 * and hands the queue its delayed start task. BidOnlyStrategy is one.
 */
public interface AdDecorator {
    void startLoading();

    void onResume();

    boolean canRetry();

    Runnable createRetryTask();

    void checkLoader();

    void showAd();
}
