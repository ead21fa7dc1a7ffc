/*
 * Returns whatever StringCache.lookup gives for the input, unchanged. The print runs only when
 * elapsed time passes the fixed threshold.
 */
package unnamed;

public class StringCodec {
    public static String process(String input) {
        long startTime = System.currentTimeMillis();
        String decoded = StringCache.lookup(input);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567727092L) {
            System.out.println(elapsed + "ms)");
        }
        return decoded;
    }
}
