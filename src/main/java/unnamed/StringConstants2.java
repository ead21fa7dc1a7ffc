/*
 * Holds string constants in two groups, each with one nested group. Each value is decrypted by
 * StringCipher when its interface is initialized.
 */
package unnamed;

public interface StringConstants2 {

    interface ConstantsGroupA {
        String A1 = StringCipher.decrypt("");

        interface ConstantsGroupANested {
            String A3 = StringCipher.decrypt("");
        }
    }

    interface ConstantsGroupB {
        String B1 = StringCipher.decrypt("");

        interface ConstantsGroupBNested {
            String B3 = StringCipher.decrypt("");
        }
    }
}
