/*
 * Screens an AdLoader's statistics text against two keyword sets and reports which set matched.
 * selectSafeText reads the app name first and the description second. For each non-empty text it
 * asks containsBlockedWord and then containsBlockedTerm, and returns that set's code as soon as
 * one hits. Both checks share the static blockedWords and blockedTerms sets. initBlockLists fills
 * them on the first check that finds its set null, so no setup call is needed before use. Every
 * entry and both result codes come from StringCipher.decrypt, and matching is a plain
 * case-sensitive substring test.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * All members are static, so every caller shares the same two sets and the same two result codes
 * for as long as the class stays loaded.
 */
public class AdKeywordFilter {

    /**
     * Returned by selectSafeText when a text contains an entry of blockedWords. It is computed
     * once at class initialization, so every call returns the same String instance.
     */
    private static final String firstMatchCode = StringCipher.decrypt("");
    /**
     * Returned when no blockedWords entry matches but a blockedTerms entry does. Because the word
     * check runs first, a text matching both sets yields firstMatchCode, never this one.
     */
    private static final String secondMatchCode = StringCipher.decrypt("");

    /**
     * Null until initBlockLists runs. Once built it holds at most 287 entries, fewer if decrypted
     * values repeat, because a set drops duplicates.
     */
    private static CopyOnWriteArraySet<String> blockedWords;
    /**
     * Read by containsBlockedTerm. initBlockLists assigns it a new set of at most two entries
     * alongside blockedWords.
     */
    private static CopyOnWriteArraySet<String> blockedTerms;

    /**
     * Checks the ad's first text, then its second text, against the keyword lists and
     * returns the code of the first list that matches, or null when nothing matches.
     */
    public static String selectSafeText(AdLoader adLoader) {
        // A missing loader or missing statistics yields null, the same result as an ad that
        // matched nothing, so callers can't tell the two apart from the return value.
        if (adLoader == null || adLoader.getStatistics() == null) {
            return null;
        }
        // The app name decides the result whenever it matches anything. For example, an app name
        // containing only a blockedTerms entry returns secondMatchCode even if the description
        // contains a blockedWords entry.
        String firstText = adLoader.getStatistics().getAppName();
        // Logs the raw text before the emptiness check, so null or empty names are logged too.
        // Concatenating a null reference appends the characters null rather than throwing.
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + firstText);

        // Null and empty names go straight to the description check. The two check methods apply
        // the same test themselves and also return false for such input.
        if (!TextUtils.isEmpty(firstText)) {
            // Any Throwable from either check, including one raised while initBlockLists builds
            // the sets, is swallowed by the catch below. Control then moves on to the description
            // instead of failing the call.
            try {
                // The word check runs first, so within one text blockedWords outranks
                // blockedTerms.
                if (containsBlockedWord(firstText)) {
                    return firstMatchCode;
                }
                // Reached only when no blockedWords entry occurs in the app name.
                if (containsBlockedTerm(firstText)) {
                    return secondMatchCode;
                }
            } catch (Throwable ignoreError) {
                // fall through to the second text
            }
        }

        // Reached when the app name was empty or null, matched nothing, or threw. getStatistics is
        // read again rather than cached, and this line sits outside any try, so the statistics
        // must still be non-null here or the call throws out of the method.
        String secondText = adLoader.getStatistics().getDescription();
        // Same logging as for the app name, done whether or not the description is empty.
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + secondText);
        if (!TextUtils.isEmpty(secondText)) {
            // A Throwable here is swallowed and the method falls through to return null, so an
            // error during the last check looks like no match.
            try {
                // Same order as for the app name: words before terms.
                if (containsBlockedWord(secondText)) {
                    return firstMatchCode;
                }
                if (containsBlockedTerm(secondText)) {
                    return secondMatchCode;
                }
            } catch (Throwable ignoreError) {
                // ignore
            }
        }

        // Null means one of three things: neither text contained an entry of either set, both
        // texts were empty, or the checks threw.
        return null;
    }

    /**
     * Answers whether any blockedWords entry occurs anywhere in text as a substring. No word
     * boundaries are needed, so an entry inside a longer word still counts.
     */
    private static boolean containsBlockedWord(String text) {
        // Returns false before touching the sets, so empty input never triggers initBlockLists.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // The first call that finds the set null builds both sets, and later calls go straight to
        // the loop.
        if (blockedWords == null) {
            initBlockLists();
        }

        // Reading the field once into a local keeps the loop on one set even if initBlockLists
        // swaps in a new one meanwhile. CopyOnWriteArraySet also iterates over a snapshot, so
        // concurrent adds never throw ConcurrentModificationException here.
        CopyOnWriteArraySet<String> words = blockedWords;
        // If the field is still null, the loop is skipped and the answer is false.
        if (words != null) {
            for (String blocked : words) {
                // String.contains is exact and case-sensitive, so an entry that differs from the
                // text only in letter case does not match.
                if (text.contains(blocked)) {
                    // Stops at the first hit. Iteration order only affects how many entries are
                    // tested, not the answer.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same substring test as containsBlockedWord, but over blockedTerms. selectSafeText calls it
     * only after the word check returned false for the same text.
     */
    private static boolean containsBlockedTerm(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Checks only its own field, yet initBlockLists rebuilds both sets. A call from either
        // method therefore also replaces the other method's set.
        if (blockedTerms == null) {
            initBlockLists();
        }
        // Local copy for the same reason as in containsBlockedWord: one stable set for the whole
        // loop.
        CopyOnWriteArraySet<String> terms = blockedTerms;
        if (terms != null) {
            for (String blocked : terms) {
                if (text.contains(blocked)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds both sets from scratch and assigns them to the static fields. Each call creates new
     * sets instead of adding to the old ones, so calling it again leaves no duplicates but
     * discards any earlier set.
     */
    private static void initBlockLists() {
        // blockedTerms is assigned before blockedWords. Each field points at its new set before
        // the adds below fill it.
        blockedTerms = new CopyOnWriteArraySet<>();
        // These two entries are what can make containsBlockedTerm true. If both decrypt to the
        // same string, the set keeps one.
        blockedTerms.add(StringCipher.decrypt(""));
        blockedTerms.add(StringCipher.decrypt(""));

        // Every entry added from here to the end of the method goes into blockedWords and is
        // tested by containsBlockedWord. Adding or removing a line here changes which texts make
        // selectSafeText return firstMatchCode.
        blockedWords = new CopyOnWriteArraySet<>();
        // CopyOnWriteArraySet rejects duplicates by searching its array and copies that array on
        // each write. Building the set therefore costs roughly the square of the entry count, but
        // this runs once per build, not once per check.
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        blockedWords.add(StringCipher.decrypt(""));
        // After this line both fields are non-null, and nothing in this class sets them back to
        // null, so later checks skip initBlockLists.
        blockedWords.add(StringCipher.decrypt(""));
    }

}
