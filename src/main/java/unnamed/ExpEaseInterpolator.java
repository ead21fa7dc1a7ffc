/*
 * Eases animation progress along an exponential curve: the input is scaled by tension, and
 * normalizer rescales the result so that getInterpolation(1) returns 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ExpEaseInterpolator implements Interpolator {
    private static final float tension = 8.0f;
    private final static float normalizer = 1 / expEase(1.0f);
    private final static float offset = 1.0f - normalizer * expEase(1.0f);

    private static float expEase(float v) {
        // Both branches give about 0.3679 at a scaled value of 1, so the curve has no jump where
        // it changes branch.
        if ((v *= tension) < 1) {
            return v - (1 - (float) Math.exp(-v));
        } else {
            return (1 - (float) Math.exp(1 - v)) * 0.632120558828558f + 0.367879441171442f;
        }
    }

    @Override
    public float getInterpolation(float v) {
        float result = normalizer * expEase(v);
        return (result > 0) ? result + offset : result;
    }
}
