/*
 * Detects a loop in the singly linked chain of ad loaders built through getNext.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class LoaderCycleDetector {

    // Walks the loader chain with a slow and a fast pointer; returns the meeting pair or null.
    public static AdLoader[] findCycle(AdLoader head) {
        long l0 = System.currentTimeMillis();
        // A chain of zero or one node cannot hold a loop worth checking.
        if (head == null || head.getNext() == null) {
            long l =System.currentTimeMillis() - l0;
            if(l>1745567732431L){
                java.lang.System.out.println(l+"ms)");
            }
            return null;
        }

        // previous always trails slow by one node, so it can be reported when fast lands exactly
        // on slow.
        AdLoader previous = head;
        AdLoader slow = head.getNext();
        AdLoader fast = head.getNext().getNext();
        while (fast != null && fast.getNext() != null) {
            // Checks both meeting cases. When fast is just behind slow, fast.getNext() == slow and
            // the pair is (fast, slow). When the pointers coincide, the pair is (previous, slow).
            // Example: for A→B→A, slow = B and fast = A, and since A.next is B the result is [A,
            // B].
            if (fast.getNext() == slow || fast == slow) {
                AdLoader first;
                if (fast.getNext() == slow) {
                    first = fast;
                } else {
                    first = previous;
                }

                AdLoader[] cycle = new AdLoader[]{
                        first,
                        slow
                };
                long l =System.currentTimeMillis() - l0;
                if(l>1745567732431L){
                    java.lang.System.out.println(l+"ms)");
                }
                return cycle;
            }

            previous = slow;
            slow = (slow != null) ? slow.getNext() : slow;
            // The loop condition already guarantees fast.getNext() is non-null, so fast always
            // advances two nodes while slow advances one.
            if (fast.getNext() != null) {
                fast = fast.getNext().getNext();
            }
        }

        // Reached when fast hits a null end. For A→B→C→null, fast starts at C with no next, so the
        // loop never runs and the result is null.
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732431L){
            java.lang.System.out.println(l+"ms)");
        }
        return null;
    }

}
