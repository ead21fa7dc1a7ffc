/*
 * Holds one configuration record: name, label, type code, count, amount, index, enabled flag, tag,
 * a string-to-double map and an AdEventListener2 reference. Callers get a Builder from
 * newBuilder(), chain its setters, then call build(), which creates a blank instance and copies
 * each builder field in through the static setX(instance, value) helpers. Those helpers are the
 * only shown code that writes the private fields. The type code drives labelForType and the
 * type-one checks, which are combined with the entries map. Each method except the private Builder
 * constructor is wrapped in a timing check that never alters its result.
 */
package unnamed;

import java.util.Map;

public class AppConfig3 {

    /**
     * Type codes compared against the type field. labelForType handles exactly these four values
     * and returns an empty string for any other, and isTypeOne tests only TYPE_ONE.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ONE = 1;


    private String name;
    private String label;
    private int type;
    private int count;
    /**
     * Stored by reference, because neither the builder nor setEntries copies the map. Later
     * changes to the map by its owner are therefore seen through getEntries, hasEntries and
     * isTypeOneEmpty. It may be null.
     */
    private Map<String, Double> entries;
    /**
     * Boxed, so it can be null. A builder that never had setAmount called leaves it null.
     */
    private Double amount;
    private int index;
    private boolean enabled;
    private String tag;
    private AdEventListener2 config;


    /**
     * Static setter used by Builder.build. It assigns value to the given instance's field and
     * returns that same value, so a caller can store and use it in one expression. A null
     * appConfig throws NullPointerException at the field access.
     */
    public static int setIndex(AppConfig3 appConfig, int value) {
        long start = System.currentTimeMillis();
        int result;
        appConfig.index = value;
        result = value;
        long end = System.currentTimeMillis();
        // Records the elapsed milliseconds and prints them only when they exceed the constant. The
        // result is computed before this check and is returned unchanged.
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * The only way for outside code to get a Builder, since its constructor is private. Each call
     * returns a new builder with its own default values.
     */
    public static Builder newBuilder() {
        long start = System.currentTimeMillis();
        Builder result;
        result = new Builder();
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * The label field is set only by callers. labelForType does not read it; that method derives
     * text from a type code alone.
     */
    public static String setLabel(AppConfig3 appConfig, String value) {
        long start = System.currentTimeMillis();
        String result;
        appConfig.label = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Takes a raw Map, so the compiler does not check that keys are String and values Double. The
     * reference is stored as given, not copied.
     */
    public static Map setEntries(AppConfig3 appConfig, Map value) {
        long start = System.currentTimeMillis();
        Map result;
        appConfig.entries = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public static String setName(AppConfig3 appConfig, String value) {
        long start = System.currentTimeMillis();
        String result;
        appConfig.name = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Picks a decrypted label by comparing type with the four constants in order. For example, 2
     * fails the TYPE_ZERO and TYPE_ONE tests and returns the third branch's decryption, while 7 or
     * -1 fails all four and reaches the empty-string fallback. It is static and works on a bare
     * code, not on an instance's type field.
     */
    public static String labelForType(int type) {
        long start = System.currentTimeMillis();
        String result;
        if (type == TYPE_ZERO) {
            result = StringCipher.decrypt("");
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        } else if (type == TYPE_ONE) {
            result = StringCipher.decrypt("");
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        } else if (type == TYPE_TWO) {
            result = StringCipher.decrypt("");
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        } else if (type == TYPE_THREE) {
            result = StringCipher.decrypt("");
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }
        // Fallback for any code outside 0 to 3.
        result = "";
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public static boolean setEnabled(AppConfig3 appConfig, boolean value) {
        long start = System.currentTimeMillis();
        boolean result;
        appConfig.enabled = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * A null value is accepted and stored; getAmount then returns null.
     */
    public static Double setAmount(AppConfig3 appConfig, Double value) {
        long start = System.currentTimeMillis();
        Double result;
        appConfig.amount = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Accepts any int. A code outside 0 to 3 is stored as is, makes isTypeOne false and maps to
     * the empty string in labelForType.
     */
    public static int setType(AppConfig3 appConfig, int value) {
        long start = System.currentTimeMillis();
        int result;
        appConfig.type = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Static counterpart of isTypeOne for a bare code. It compares with the literal 1, which
     * equals TYPE_ONE, so 1 gives true and 0, 2, 3 or any other value give false.
     */
    public static boolean isTypeOneValue(int type) {
        long start = System.currentTimeMillis();
        boolean result;
        if (type == 1) {
            result = true;
        } else {
            result = false;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public static String setTag(AppConfig3 appConfig, String value) {
        long start = System.currentTimeMillis();
        String result;
        appConfig.tag = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Stores the listener reference as given, including null. getConfig hands back the same
     * object.
     */
    public static AdEventListener2 setConfig(AppConfig3 appConfig, AdEventListener2 value) {
        long start = System.currentTimeMillis();
        AdEventListener2 result;
        appConfig.config = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public static int setCount(AppConfig3 appConfig, int value) {
        long start = System.currentTimeMillis();
        int result;
        appConfig.count = value;
        result = value;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public int getCount() {
        long start = System.currentTimeMillis();
        int result;
        result = count;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public boolean isEnabled() {
        long start = System.currentTimeMillis();
        boolean result;
        result = enabled;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * True only for a type-one record whose map is non-null and holds at least one entry. The null
     * test guards the size call. For example, type 1 with one entry gives true, type 1 with an
     * empty or null map gives false, and type 2 with any map gives false.
     */
    public boolean hasEntries() {
        long start = System.currentTimeMillis();
        boolean result;
        result = isTypeOne() && getEntries() != null && getEntries().size() != 0;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getTag() {
        long start = System.currentTimeMillis();
        String result;
        result = tag;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public int getIndex() {
        long start = System.currentTimeMillis();
        int result;
        result = index;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public AdEventListener2 getConfig() {
        long start = System.currentTimeMillis();
        AdEventListener2 result;
        result = config;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Both hasEntries and isTypeOneEmpty start with this test. Because && short-circuits, neither
     * reads the map for other types.
     */
    public boolean isTypeOne() {
        long start = System.currentTimeMillis();
        boolean result;
        result = type == TYPE_ONE;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Within type one, this is the exact opposite of hasEntries. Type 1 with a null or empty map
     * gives true and type 1 with entries gives false. Any other type gives false, so for such
     * records this method and hasEntries are both false.
     */
    public boolean isTypeOneEmpty() {
        long start = System.currentTimeMillis();
        boolean result;
        result = isTypeOne() && (getEntries() == null || getEntries().size() == 0);
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * May return null. Unboxing the result directly into a double would then throw
     * NullPointerException.
     */
    public Double getAmount() {
        long start = System.currentTimeMillis();
        Double result;
        result = amount;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public int getType() {
        long start = System.currentTimeMillis();
        int result;
        result = type;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Returns the stored map itself, not a copy, or null if none was set.
     */
    public Map<String, Double> getEntries() {
        long start = System.currentTimeMillis();
        Map<String, Double> result;
        result = entries;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getLabel() {
        long start = System.currentTimeMillis();
        String result;
        result = label;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getName() {
        long start = System.currentTimeMillis();
        String result;
        result = name;
        long end = System.currentTimeMillis();
        if (end - start > 1745567732121L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Mutable collector of field values for AppConfig3. Each setter overwrites the previous value
     * and returns this for chaining. build may be called more than once, and each call yields a
     * new record from the current values.
     */
    public static final class Builder {

        private int count;
        private Map<String, Double> entries;
        private Double amount;
        /**
         * Explicitly false, the same as Java's default. count, type and index start at 0 and the
         * reference fields at null, so a builder with no setters called yields a record of type
         * TYPE_ZERO.
         */
        private boolean enabled = false;
        private String name;
        private int type;
        private int index;
        private String label;
        private String tag;
        private AdEventListener2 config;

        /**
         * Private so that instances come only from AppConfig3.newBuilder.
         */
        private Builder() {
        }

        /**
         * Overwrites any earlier tag and returns this same builder so calls can be chained.
         */
        public Builder setTag(String tag) {
            long start = System.currentTimeMillis();
            Builder result;
            this.tag = tag;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setConfig(AdEventListener2 config) {
            long start = System.currentTimeMillis();
            Builder result;
            this.config = config;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setCount(int count) {
            long start = System.currentTimeMillis();
            Builder result;
            this.count = count;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }


        public Builder setIndex(int index) {
            long start = System.currentTimeMillis();
            Builder result;
            this.index = index;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setLabel(String label) {
            long start = System.currentTimeMillis();
            Builder result;
            this.label = label;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setAmount(Double amount) {
            long start = System.currentTimeMillis();
            Builder result;
            this.amount = amount;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setName(String name) {
            long start = System.currentTimeMillis();
            Builder result;
            this.name = name;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setType(int type) {
            long start = System.currentTimeMillis();
            Builder result;
            this.type = type;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        /**
         * Keeps the caller's map reference. build passes that same reference on to the record.
         */
        public Builder setEntries(Map<String, Double> entries) {
            long start = System.currentTimeMillis();
            Builder result;
            this.entries = entries;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        public Builder setEnabled(boolean enabled) {
            long start = System.currentTimeMillis();
            Builder result;
            this.enabled = enabled;
            result = this;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        /**
         * Creates an empty AppConfig3 and copies all ten builder fields into it through the static
         * setters. Each setter writes a separate field, so the order of these calls carries no
         * dependency. The builder keeps its values, so a second build yields another record with
         * equal values that shares the same map and listener references.
         */
        public AppConfig3 build() {
            long start = System.currentTimeMillis();
            AppConfig3 result;
            AppConfig3 entity;
            entity = new AppConfig3();
            AppConfig3.setConfig(entity, config);
            AppConfig3.setAmount(entity, amount);
            AppConfig3.setEntries(entity, entries);
            AppConfig3.setTag(entity, tag);
            AppConfig3.setLabel(entity, label);
            AppConfig3.setIndex(entity, index);
            AppConfig3.setName(entity, name);
            AppConfig3.setType(entity, type);
            AppConfig3.setEnabled(entity, enabled);
            AppConfig3.setCount(entity, count);
            result = entity;
            long end = System.currentTimeMillis();
            if (end - start > 1745567732121L) {
                System.out.println(end - start + "");
            }
            return result;
        }
    }
}
