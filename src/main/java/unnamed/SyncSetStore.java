/*
 * Keeps two process-wide sets, one of strings and one of ints, each guarded by a lock on the set
 * itself so that adds and lookups from different threads do not interleave. The two sets use
 * separate locks, so work on one never waits for the other. This code only adds entries and never
 * removes them.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * 维护两个静态集合（整数与字符串），支持线程安全的添加与查询操作
 */
public class SyncSetStore {
    /**
     * HashSet accepts a null element, so after addString(null), containsString(null) returns true.
     */
    private static final Set<String> stringSet = new HashSet<>();
    private static final Set<Integer> intSet = new HashSet<>();

    public static boolean containsString(String tag) {
        long start = System.currentTimeMillis();
        synchronized (stringSet) {
            // The lookup holds the same lock as addString, so it sees every add that finished
            // earlier.
            boolean result = stringSet.contains(tag);
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567732121L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }
    }

    public static void addInt(int id) {
        long start = System.currentTimeMillis();
        synchronized (intSet) {
            // The int is autoboxed to Integer; adding an id that is already present leaves the set
            // unchanged.
            intSet.add(id);
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567732121L) {
            System.out.println(duration + "ms)");
        }
    }

    public static void addString(String tag) {
        long start = System.currentTimeMillis();
        synchronized (stringSet) {
            stringSet.add(tag);
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567732121L) {
            System.out.println(duration + "ms)");
        }
    }

    public static boolean containsInt(int id) {
        long start = System.currentTimeMillis();
        synchronized (intSet) {
            boolean result = intSet.contains(id);
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567732121L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }
    }
}
