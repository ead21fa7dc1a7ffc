/*
 * Holds three ad level constants, valued 1 to 3, on a ValueBox built from an int.
 */
package unnamed;

public class AdLevelConstants extends ValueBox {
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    public AdLevelConstants(int i) {
        super(i);
    }
}
