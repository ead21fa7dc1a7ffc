/*
 * Holds mutable settings for an ad slot: a listener, a tag, threshold, ratio and alpha values, an
 * AdConfig3 and an enabled flag, each exposed both as a public field and through a plain getter
 * and setter, with nothing validating or linking the values.
 */
package unnamed;

public class AdSlotState2 {

    public PhysicsShape getListener() {
        return listener;
    }

    public void setListener(PhysicsShape listener) {
        this.listener = listener;
    }

    /**
     * Null until set, so getListener() returns null on a fresh instance.
     */
    public PhysicsShape listener = null;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object tag = null;
    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Starts at 0.2, while ratio and alpha start at 0.
     */
    public float threshold = 0.2f;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float ratio = 0;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float alpha = 0;

    public AdConfig3 getConfig() {
        return config;
    }

    public void setConfig(AdConfig3 config) {
        this.config = config;
    }

    /**
     * Each instance starts with its own AdConfig3, so getConfig() is non-null until
     * setConfig(null) is called.
     */
    public AdConfig3 config = new AdConfig3();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts false and only changes through the setter or a direct field write.
     */
    public boolean enabled = false;

}
