/*
 * Holds one group of plain integer constants and three groups of strings produced by
 * StringDecoder.decrypt at run time. The int fields are compile-time constants that callers
 * compile straight into their own code. The string fields are read from their interface, which is
 * initialized on first access.
 */
package unnamed;

public interface StringConstantsAlt {
    /**
     * Each int is a constant expression, so reading one does not initialize this interface, and
     * the value is copied into callers at compile time. A changed number takes effect only after
     * callers are recompiled; these values can also serve as switch case labels.
     */
    interface IntConstantGroup {
        int intValue1 = 1;
        int intValue4 = 4;
        int intValue3 = 3;
        int intValue2 = 2;
    }

    /**
     * All twenty-five values are produced in declaration order on the first read of any field in
     * this group.
     */
    interface ConstantGroupI {
        String constant1 = StringDecoder.decrypt("");
        String constant2 = StringDecoder.decrypt("");
        String constant3 = StringDecoder.decrypt("");
        String constant4 = StringDecoder.decrypt("");
        String constant5 = StringDecoder.decrypt("");
        String constant6 = StringDecoder.decrypt("");
        String constant7 = StringDecoder.decrypt("");
        String constant8 = StringDecoder.decrypt("");
        String constant9 = StringDecoder.decrypt("");
        String constant10 = StringDecoder.decrypt("");
        String constant11 = StringDecoder.decrypt("");
        String constant12 = StringDecoder.decrypt("");
        String constant13 = StringDecoder.decrypt("");
        String constant14 = StringDecoder.decrypt("");
        String constant15 = StringDecoder.decrypt("");
        String constant16 = StringDecoder.decrypt("");
        String constant17 = StringDecoder.decrypt("");
        String constant18 = StringDecoder.decrypt("");
        String constant19 = StringDecoder.decrypt("");
        String constant20 = StringDecoder.decrypt("");
        String constant21 = StringDecoder.decrypt("");
        String constant22 = StringDecoder.decrypt("");
        String constant23 = StringDecoder.decrypt("");
        String constant24 = StringDecoder.decrypt("");
        String constant25 = StringDecoder.decrypt("");
    }

    /**
     * If decrypt throws while this group initializes, the whole group stays unusable for the rest
     * of the run, as with the other string groups.
     */
    interface ConstantGroupJ {
        String constant1 = StringDecoder.decrypt("");
        String constant2 = StringDecoder.decrypt("");
        String constant3 = StringDecoder.decrypt("");
        String constant4 = StringDecoder.decrypt("");
        String constant5 = StringDecoder.decrypt("");
        String constant6 = StringDecoder.decrypt("");
        String constant7 = StringDecoder.decrypt("");
        String constant8 = StringDecoder.decrypt("");
        String constant9 = StringDecoder.decrypt("");
        String constant10 = StringDecoder.decrypt("");
    }

    interface ConstantGroupK {
        String constant1 = StringDecoder.decrypt("");
        String constant2 = StringDecoder.decrypt("");
        String constant3 = StringDecoder.decrypt("");
    }
}
