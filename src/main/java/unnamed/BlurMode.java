/*
 * Holds two int mode constants, 1 and 2, and nothing else.
 */
package unnamed;

public class BlurMode {
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
}
