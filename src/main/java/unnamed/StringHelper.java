/*
 * Small static string helpers: one concatenates its three arguments, the other two return their
 * input unchanged.
 */
package unnamed;

public final class StringHelper {
    public static String joinKey(String network, String adSpace, long time) {
        return (network + adSpace + time);
    }

    public static String passThrough(String url) {
        return url;
    }

    public static String identity(String orderId) {
        return orderId;
    }
}
