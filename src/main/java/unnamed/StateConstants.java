/*
 * Holds two public static integer constants, UNSET_VALUE and ENABLED_FLAG.
 */
package unnamed;

public class StateConstants {
    public static final int UNSET_VALUE = -999;

    public static final int ENABLED_FLAG = 1;
}
