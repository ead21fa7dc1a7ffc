package unnamed;

import java.util.Calendar;

/**
 * The app's clock, set to the server's time when a response carries it, so that day-based ad limits and expiry
 * checks follow the server's day rather than the device's.
 */
public final class TimeStore {
    private static volatile long serverOffsetMillis;

    private TimeStore() {
    }

    /** Remembers the server's current time (epoch millis) as the reference for {@link #getCurrentTime()}. */
    public static void saveCurrentTimeStamp(long serverTimeMillis) {
        if (serverTimeMillis > 0) {
            serverOffsetMillis = serverTimeMillis - System.currentTimeMillis();
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + serverOffsetMillis;
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether something that expires at {@code expireMillis} is still valid at {@code nowMillis}. */
    public static boolean isValid(long nowMillis, long expireMillis) {
        return nowMillis < expireMillis;
    }
}
