package unnamed;

/**
 * Which kind of full-screen ad run the app's ad setup has switched on (reward video, interstitial, banner, splash).
 * A chain names the kind that is on in its log prefix (RewardAdProvider). Each switch is off until the setup turns it
 * on; nothing in this app does, so the chains log under their default label.
 */
public final class AdConfigFlags {

    private static volatile boolean reward;
    private static volatile boolean interstitial;
    private static volatile boolean banner;
    private static volatile boolean splash;

    private AdConfigFlags() {
    }

    public static boolean isRewardEnabled() {
        return reward;
    }

    public static boolean isInterstitialEnabled() {
        return interstitial;
    }

    public static boolean isBannerEnabled() {
        return banner;
    }

    public static boolean isSplashEnabled() {
        return splash;
    }
}
