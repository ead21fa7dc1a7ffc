package unnamed;

/**
 * The MathUtils class provides utility methods for common mathematical operations.
 *
 */
public class MathUtils {

    /**
     * Clamps a floating point number to be within a specified range.
     *
     * @param number The number to be clamped.
     * @param min    The minimum value of the range.
     * @param max    The maximum value of the range.
     * @return If the number is smaller than min, returns min; if larger than max, returns max; otherwise returns the original number.
     */
    public static float clamp(float number, float min, float max) {

        if (number < min) {
            return min;
        } else if (number > max) {
            return max;
        } else {
            return number;
        }

    }

    /**
     * Clamps an integer to be within a specified range.
     *
     * @param number The number to be clamped.
     * @param min    The minimum value of the range.
     * @param max    The maximum value of the range.
     * @return If the number is smaller than min, returns min; if larger than max, returns max; otherwise returns the original number.
     */
    public static int clamp(int number, int min, int max) {

        if (number < min) {
            return min;
        } else if (number > max) {
            return max;
        } else {
            return number;
        }

    }

}
