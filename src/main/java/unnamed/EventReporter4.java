/*
 * reportEvent reads none of its parameters; the body only samples the clock twice.
 */
package unnamed;

public final class EventReporter4 {

    public static void reportEvent(AdLoadHelper.AdLoadCallback appLifecycle, int eventCode, String eventName) {
        long l0 = System.currentTimeMillis();
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732209L){
            java.lang.System.out.println(l+"ms)");
        }
    }
}
