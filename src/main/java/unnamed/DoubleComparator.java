/*
 * Returns -1 when d1 exceeds d2, and 1 otherwise, including for equal values.
 */
package unnamed;

public class DoubleComparator {

    public int compare(double d1, double d2) {
        return d1 == d2 ? 1 : (d1 > d2 ? -1 : 1);
    }
}
