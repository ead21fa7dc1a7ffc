/*
 * Groups string constants into a top-level interface and two nested ones. Each value comes from
 * StringCipher.decrypt when its declaring interface is initialized. Because of that, none of them
 * is a compile-time constant that javac would inline into callers. A class that reads one triggers
 * initialization of the interface that declares it.
 */
package unnamed;

public interface AdStrings {
    String PRIMARY_TAG = StringCipher.decrypt("");
    String SECONDARY_TAG = StringCipher.decrypt("");

    /**
     * Numbered tags in declaration order, each decrypted once when this nested interface is first
     * initialized.
     */
    interface AdStringsCore {
        String CORE_TAG_0 = StringCipher.decrypt("");
        String CORE_TAG_1 = StringCipher.decrypt("");
        String CORE_TAG_2 = StringCipher.decrypt("");
        String CORE_TAG_3 = StringCipher.decrypt("");
        String CORE_TAG_4 = StringCipher.decrypt("");
        String CORE_TAG_5 = StringCipher.decrypt("");
        String CORE_TAG_6 = StringCipher.decrypt("");
        String CORE_TAG_7 = StringCipher.decrypt("");
        String CORE_TAG_8 = StringCipher.decrypt("");
        String CORE_TAG_9 = StringCipher.decrypt("");
        String CORE_TAG_10 = StringCipher.decrypt("");
        String CORE_TAG_11 = StringCipher.decrypt("");
        String CORE_TAG_12 = StringCipher.decrypt("");
        String CORE_TAG_13 = StringCipher.decrypt("");
        String CORE_TAG_14 = StringCipher.decrypt("");
        String CORE_TAG_15 = StringCipher.decrypt("");
        String CORE_TAG_16 = StringCipher.decrypt("");
        String CORE_TAG_17 = StringCipher.decrypt("");
        String CORE_TAG_18 = StringCipher.decrypt("");
        String CORE_TAG_19 = StringCipher.decrypt("");
        String CORE_TAG_20 = StringCipher.decrypt("");
        String CORE_TAG_21 = StringCipher.decrypt("");
        String CORE_TAG_22 = StringCipher.decrypt("");
        String CORE_TAG_23 = StringCipher.decrypt("");
        String CORE_TAG_24 = StringCipher.decrypt("");
        String CORE_TAG_25 = StringCipher.decrypt("");
        String CORE_TAG_26 = StringCipher.decrypt("");
    }

    interface AdStringsExtra {
        String EXTRA_TAG = StringCipher.decrypt("");
    }
}
