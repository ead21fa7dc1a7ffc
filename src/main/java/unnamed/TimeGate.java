/*
 * Static helpers that keep launch, show and visit timestamps, a counter, a flag and an interval in
 * TimeStore2. Each call opens a store under a decoded name and reads or writes a decoded key.
 * Apart from the in-memory firstShown field, all state lives in the store. checkDaily and saveFlag
 * are chained: clearing the flag through saveFlag also stamps the current time through recordShow.
 * Each method measures its own run time and prints it only above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class TimeGate {
    /**
     * Only markFirstShow sets this to true, and only when no positive time is stored. Nothing here
     * resets it. Being static, it lasts for the process, not across launches.
     */
    public static boolean firstShown = false;
    public static void recordLaunchTime(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 timeStore = new TimeStore2(context, StringDecoder.decrypt(""));
        timeStore.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        // Elapsed milliseconds are printed only when they pass the fixed threshold. The same check
        // ends every method below.
        long b = System.currentTimeMillis() - start;
        if(b > 1745567732341L){
            System.out.println(b+"");
        }
    }
    public static void markFirstShow(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 timeStore = new TimeStore2(context, StringDecoder.decrypt(""));
        long exist = timeStore.getLong(StringDecoder.decrypt(""));
        // A value of zero or less counts as never recorded. For example, a stored 0 takes this
        // branch, which sets firstShown and stores the current time.
        if (exist <= 0) {
            firstShown = true;
            AdLogger2.log(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            timeStore.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        } else {
            AdLogger2.log(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
        }
        long b = System.currentTimeMillis() - start;
        if(b > 1745567732341L){
            System.out.println(b+"");
        }
    }
    public static void recordVisit(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 timeStore = new TimeStore2(context, StringDecoder.decrypt(""));
        timeStore.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        long b = System.currentTimeMillis() - start;
        if(b > 1745567732341L){
            System.out.println(b+"");
        }
    }
    public static long getLastTime(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 accessor = new TimeStore2(context, StringDecoder.decrypt(""));
        long b = accessor.getLong(StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return b;
    }
    public static long getStartTime(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 h = new TimeStore2(context, StringDecoder.decrypt(""));
        long b = h.getLong(StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return b;
    }
    /**
     * checkDaily reads this value and treats 0 or less as no record.
     */
    public static long getRecordTime(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 h = new TimeStore2(context, StringDecoder.decrypt(""));
        long b = h.getLong(StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return b;
    }
    public static boolean isEmpty(Context context) {
        long start = System.currentTimeMillis();
        // Negative counts are empty too, e.g. the -1 that decrementCount leaves when it starts
        // from 0.
        boolean b = getCount(context) <= 0;
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return b;
    }
    public static int getCount(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 accessor = new TimeStore2(context, StringDecoder.decrypt(""));
        int count = accessor.getInt(StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return count;
    }
    public static void setCount(Context context, int value) {
        long start = System.currentTimeMillis();
        // The value is written as given with no range check, so a negative value makes isEmpty
        // return true.
        TimeStore2 accessor = new TimeStore2(context, StringDecoder.decrypt(""));
        accessor.putInt(StringDecoder.decrypt(""), value);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
    }
    public static void decrementCount(Context context) {
        long start = System.currentTimeMillis();
        // No lower bound applies: a count of 0 becomes -1.
        int current = getCount(context);
        writeCount(context, current - 1);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
    }
    /**
     * Performs the same write as setCount. decrementCount uses this method.
     */
    public static void writeCount(Context context, int value) {
        long start = System.currentTimeMillis();
        TimeStore2 accessor = new TimeStore2(context, StringDecoder.decrypt(""));
        accessor.putInt(StringDecoder.decrypt(""), value);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
    }
    public static boolean isFlagged(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 h = new TimeStore2(context, StringDecoder.decrypt(""));
        // Passes false as the default for the read.
        boolean b = h.getBoolean(StringDecoder.decrypt(""), false);
        long c = System.currentTimeMillis() - start;
        if(c > 1745567732341L){
            System.out.println(c+"");
        }
        return b;
    }
    public static void saveFlag(Context context, boolean value) {
        long start = System.currentTimeMillis();
        TimeStore2 h = new TimeStore2(context, StringDecoder.decrypt(""));
        h.putBoolean(StringDecoder.decrypt(""), value);
        // Saving the flag, true or false, also stamps the current time through recordShow.
        recordShow(context);
        long c = System.currentTimeMillis() - start;
        if(c > 1745567732341L){
            System.out.println(c+"");
        }
    }
    public static void recordShow(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 h = new TimeStore2(context, StringDecoder.decrypt(""));
        h.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        long c = System.currentTimeMillis() - start;
        if(c > 1745567732341L){
            System.out.println(c+"");
        }
    }
    public static int getInterval(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 accessor = new TimeStore2(context, StringDecoder.decrypt(""));
        int b = accessor.getInt(StringDecoder.decrypt(""));
        // Values of zero or less fall back to 86400. For example, a stored 0 or -5 returns 86400,
        // while 3600 returns 3600.
        if (b <= 0) b = 86400;
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return b;
    }
    public static int getElapsedHours(Context context) {
        long start = System.currentTimeMillis();
        long b = getMaxTime(context);
        // getMaxTime clamps to zero or above, so a missing or negative time returns 0 hours rather
        // than a span counted from the epoch.
        if (b <= 0) {
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1745567732341L){
                System.out.println(elapsed+"");
            }
            return 0;
        }
        // Whole hours, truncated. A time 9,000,000 ms ago gives 9000 s and then 2 hours, not 2.5.
        int c = (int) ((System.currentTimeMillis() - b) / 1000L / 3600L);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return c;
    }
    public static void checkDaily(Context context) {
        long start = System.currentTimeMillis();
        long visitMillis = getRecordTime(context);
        // With no record, the flag is cleared. Through saveFlag this also stamps the current time,
        // so the next call has a value to compare.
        if (visitMillis <= 0) {
            saveFlag(context, false);
        } else {
            // Clears the flag when the recorded time formats differently from now
            try {
                // If building the format or formatting throws, the exception is swallowed, and
                // neither the flag nor the stored time changes.
                SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt(""));
                String visitDay = sdf.format(visitMillis);
                String today = sdf.format(System.currentTimeMillis());
                // Equal strings leave both the flag and the stored time as they were.
                if (!visitDay.equals(today)) {
                    saveFlag(context, false);
                }
            } catch (Exception ignored) {}
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
    }
    public static long getMaxTime(Context context) {
        long start = System.currentTimeMillis();
        TimeStore2 h = new TimeStore2(context, StringDecoder.decrypt(""));
        long x = h.getLong(StringDecoder.decrypt(""));
        // Negative stored values clamp to 0, e.g. -1 reads as 0, which getElapsedHours treats as
        // unset.
        long y = Math.max(x, 0);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1745567732341L){
            System.out.println(elapsed+"");
        }
        return y;
    }
}
