package unnamed;

/** Receives a failed load with the network's error code and message. */
public interface AdErrorCallback {
    void onError(ErrorInfo2 error);

    /** A network's extra reward (beyond the video's own); callers that grant one override this. */
    default void onExtraReward(AdRewardEvent event) {
    }
}
