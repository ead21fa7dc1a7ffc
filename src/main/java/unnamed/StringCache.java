package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Remembers what the app's string decoder answered for each text (GUIDE: the decoder hands the text back). */
public final class StringCache {
    private static final ConcurrentHashMap<String, String> CACHE = new ConcurrentHashMap<>();

    private StringCache() {
    }

    public static String lookup(String text) {
        if (text == null) {
            return null;
        }
        return CACHE.computeIfAbsent(text, StringDecoder::decrypt);
    }
}
