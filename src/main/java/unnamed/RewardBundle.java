package unnamed;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * The CSJ reward bundle of RewardAdInteractionListener.onRewardArrived, read under the SDK's keys: the reward's name and
 * amount, its proposed share (1 for the base reward, a fraction for a further one) and the server check's error.
 */
public final class RewardBundle {
    private final Bundle extra;

    public RewardBundle(Bundle extra) {
        this.extra = extra != null ? extra : new Bundle();
    }

    public String getRewardName() {
        return extra.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME, "");
    }

    public int getRewardAmount() {
        return extra.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
    }

    public float getExtraInfo() {
        return extra.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
    }

    public int getErrorCode() {
        return extra.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
    }

    public String getErrorMessage() {
        return extra.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG, "");
    }
}
