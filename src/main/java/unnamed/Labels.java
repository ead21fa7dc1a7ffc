/*
 * Holds one string decrypted at run time, reached as Labels.LabelKeys.LABEL_VALUE.
 */
package unnamed;

public interface Labels {
    interface LabelKeys {
        String LABEL_VALUE = StringCipher.decrypt("");
    }
}
