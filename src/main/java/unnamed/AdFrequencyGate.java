/*
 * Gates ad results by remembering which ad names had a matching request event today, then refusing
 * a set share of later results for those names. configure supplies the percentage and the allowed
 * ad ids, and it turns the gate on only when that list is non-empty. recordEvent adds a name to
 * the shared shownKeys set for a request-type event with the expected load type, and removes the
 * name for any other event. recordResult consults that set. Both methods call resetOnNewDay first,
 * so the set only covers the current day of the month.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class AdFrequencyGate implements StatsReporter {

    /**
     * Set only by configure. It stays false until a non-empty id list arrives, and both
     * recordResult and recordEvent return at once while it is false.
     */
    private boolean enabled;
    /**
     * An event must carry this load type, together with requestType, before recordEvent adds its
     * ad name to shownKeys.
     */
    private final String expectedTag;
    private final int requestType;
    /**
     * Compared with random.nextInt(100), which yields 0 to 99. So 0 never blocks, 100 or more
     * always blocks, and 30 blocks about 30 in 100 repeat results.
     */
    private int percent;
    /**
     * The ad ids that recordResult may block, held as passed to configure and null before that
     * call.
     */
    private List<String> allowedKeys;

    /**
     * -1 means no day has been seen yet, so the first reset check only records today and clears
     * nothing.
     */
    private int lastDay;
    private Set<String> shownKeys;

    public AdFrequencyGate() {
        expectedTag = StringCipher.decrypt("");
        requestType = 20001;
        lastDay = -1;
        shownKeys = new HashSet<>();
        enabled = false;
    }

    // Clears the recorded keys once the day of the month changes.
    private void resetOnNewDay() {
        long __start = System.currentTimeMillis();
        // Only the day-of-month number is compared. For example, a call on the 15th after the 14th
        // clears the set.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (lastDay == -1) {
            lastDay = today;
        } else if (lastDay != today) {
            shownKeys.clear();
            lastDay = today;
        }
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732213L) {
            System.out.println(__cost + "");
        }
    }

    /**
     * Returns its input unchanged, so set entries are the ad names exactly as the callers pass
     * them.
     */
    private String normalizeKey(String raw) {
        long __start = System.currentTimeMillis();
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732213L) {
            System.out.println(__cost + "");
        }
        return raw;
    }

    /**
     * Returns 5 when a key already recorded today is blocked for the
     * configured percentage of requests, otherwise 0.
     */
    @Override
    public int recordResult(String adName,
                            String adVersion,
                            String adId,
                            boolean isSw,
                            boolean isTestAd) {
        long __start = System.currentTimeMillis();
        if (!enabled) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732213L) {
                System.out.println(__cost + "");
            }
            return 0;
        }
        // Only results whose adVersion equals this decrypted constant are considered; any other
        // version passes through with 0.
        if (!StringCipher.decrypt("").equals(adVersion)) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732213L) {
                System.out.println(__cost + "");
            }
            return 0;
        }
        // Results flagged isSw or marked as test ads are never blocked.
        if (isSw || isTestAd) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732213L) {
                System.out.println(__cost + "");
            }
            return 0;
        }
        // The id must be non-empty and present in the list from configure; a null list lets every
        // result through.
        if (TextUtils.isEmpty(adId) || allowedKeys == null || !allowedKeys.contains(adId)) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732213L) {
                System.out.println(__cost + "");
            }
            return 0;
        }
        // Resets before the lookup, so a name recorded on an earlier day no longer counts.
        resetOnNewDay();
        boolean exists = shownKeys.contains(normalizeKey(adName));
        if (exists) {
            // The random draw happens only for names already in shownKeys. Both outcomes are
            // logged, and the pass case falls through to return 0.
            Random random = new Random();
            int val = random.nextInt(100);
            if (val < percent) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adName);
                long __cost = System.currentTimeMillis() - __start;
                if (__cost > 1745567732213L) {
                    System.out.println(__cost + "");
                }
                return 5;
            } else {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adName);
            }
        }
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732213L) {
            System.out.println(__cost + "");
        }
        return 0;
    }

    public void configure(int percent, List<String> adIds) {
        long __start = System.currentTimeMillis();
        this.percent = percent;
        this.allowedKeys = adIds;
        // An empty or null list stores the percentage but leaves the gate off. For example,
        // configure(50, emptyList) never blocks anything.
        this.enabled = adIds != null && !adIds.isEmpty();
        String idsStr = adIds != null ? adIds.toString() : StringCipher.decrypt("");
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + percent + StringCipher.decrypt("") + idsStr + StringCipher.decrypt("") + StringCipher.decrypt(enabled ? "" : "") + StringCipher.decrypt(""));
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732213L) {
            System.out.println(__cost + "");
        }
    }

    @Override
    public void recordFailure(String adName, String adVersion, String adId) {
        long __start = System.currentTimeMillis();
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732213L) {
            System.out.println(__cost + "");
        }
    }

    @Override
    public void recordEvent(String label, String adName, String adId, int eventType, String loadType) {
        long __start = System.currentTimeMillis();
        if (!enabled) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732213L) {
                System.out.println(__cost + "");
            }
            return;
        }
        // Here the event's adId is compared with a single decrypted constant, whereas recordResult
        // checks ids against allowedKeys.
        if (!StringCipher.decrypt("").equals(adId)) {
            long __cost = System.currentTimeMillis() - __start;
            if (__cost > 1745567732213L) {
                System.out.println(__cost + "");
            }
            return;
        }
        resetOnNewDay();
        // A name enters the set only through a request-type event with the expected tag. Any other
        // event for that name removes it, so later results for that name pass again. Logs are
        // written only when the set actually changed.
        if (eventType == requestType && expectedTag.equals(loadType)) {
            boolean added = shownKeys.add(normalizeKey(adName));
            if (added) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adName + "   " + label);
            }
        } else {
            boolean removed = shownKeys.remove(normalizeKey(adName));
            if (removed) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adName + "   " + label + eventType + "  " + loadType);
            }
        }
        long __cost = System.currentTimeMillis() - __start;
        if (__cost > 1745567732213L) {
            System.out.println(__cost + "");
        }
    }
}
