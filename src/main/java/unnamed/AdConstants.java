/*
 * Holds a single shared key name decoded at class initialization.
 */
package unnamed;

public interface AdConstants {
    interface Constants {
        /**
         * Interface fields are implicitly public static final, so this is decoded once.
         */
        String KEY_NAME = StringCipher.decrypt("");
    }
}
