/*
 * Groups string values into a top-level interface and a set of nested interfaces, each field
 * filled by a StringDecoder.decrypt call rather than a literal. Because those calls are not
 * compile-time constants, each value is computed at run time when its declaring interface is
 * initialized, and callers read the field instead of a copy inlined by the compiler. Each nested
 * interface is a separate type with its own initialization, so touching one group runs only that
 * group's decrypt calls.
 */
package unnamed;

/**
 * The three top-level fields are initialized together, in declaration order, the first time any of
 * them is read. If decrypt throws there, the error surfaces as ExceptionInInitializerError, and
 * later reads of this interface fail with NoClassDefFoundError.
 */
public interface StringConstants {
    /**
     * None of these fields is a constant expression, so none can be used as a switch case label or
     * an annotation element value.
     */
    public static final String primaryText = StringDecoder.decrypt("");
    public static final String secondaryText = StringDecoder.decrypt("");
    public static final String tertiaryText = StringDecoder.decrypt("");

    /**
     * Reading ConstantGroupA.constant1 initializes only ConstantGroupA. The inner group is not
     * initialized until one of its own fields is read, so its decrypt calls are deferred until
     * then.
     */
    interface ConstantGroupA {
        String constant1 = StringDecoder.decrypt("");

        /**
         * This constant1 is a distinct field that shares its simple name with the outer one, so
         * callers must qualify the full path to get this value rather than the outer group's.
         */
        interface ConstantGroupAInner {
            String constant1 = StringDecoder.decrypt("");
            String constant2 = StringDecoder.decrypt("");
        }
    }

    interface ConstantGroupB {
        String constant1 = StringDecoder.decrypt("");

        interface ConstantGroupBInner {
            String constant1 = StringDecoder.decrypt("");
            String constant2 = StringDecoder.decrypt("");
            String constant3 = StringDecoder.decrypt("");
        }
    }

    /**
     * Only the field name differs here (textValue instead of constant1); the value is still
     * produced by decrypt on first use of this group.
     */
    interface ConstantGroupC {
        String textValue = StringDecoder.decrypt("");

        interface ConstantGroupCInner {
            String constant1 = StringDecoder.decrypt("");
            String constant2 = StringDecoder.decrypt("");
            String constant3 = StringDecoder.decrypt("");
        }
    }

    interface ConstantGroupD {
        String constant1 = StringDecoder.decrypt("");

        /**
         * The eight values are fetched in textual order when this inner group is first used. If
         * decrypt fails partway, none of the group's fields become usable.
         */
        interface ConstantGroupDInner {
            String constant1 = StringDecoder.decrypt("");
            String constant2 = StringDecoder.decrypt("");
            String constant3 = StringDecoder.decrypt("");
            String constant4 = StringDecoder.decrypt("");
            String constant5 = StringDecoder.decrypt("");
            String constant6 = StringDecoder.decrypt("");
            String constant7 = StringDecoder.decrypt("");
            String constant8 = StringDecoder.decrypt("");
        }
    }

    interface ConstantGroupE {
        String constant1 = StringDecoder.decrypt("");

        interface ConstantGroupEInner {
            String constant1 = StringDecoder.decrypt("");
        }
    }

    interface ConstantGroupF {
        String constant1 = StringDecoder.decrypt("");

        /**
         * All fifty-four decrypt calls run together on the first access to any field here. The
         * first reader therefore pays the whole cost, and later reads are plain field loads.
         */
        interface ConstantGroupFInner {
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
            String constant26 = StringDecoder.decrypt("");
            String constant27 = StringDecoder.decrypt("");
            String constant28 = StringDecoder.decrypt("");
            String constant29 = StringDecoder.decrypt("");
            String constant30 = StringDecoder.decrypt("");
            String constant31 = StringDecoder.decrypt("");
            String constant32 = StringDecoder.decrypt("");
            String constant33 = StringDecoder.decrypt("");
            String constant34 = StringDecoder.decrypt("");
            String constant35 = StringDecoder.decrypt("");
            String constant36 = StringDecoder.decrypt("");
            String constant37 = StringDecoder.decrypt("");
            String constant38 = StringDecoder.decrypt("");
            String constant39 = StringDecoder.decrypt("");
            String constant40 = StringDecoder.decrypt("");
            String constant41 = StringDecoder.decrypt("");
            String constant42 = StringDecoder.decrypt("");
            String constant43 = StringDecoder.decrypt("");
            String constant44 = StringDecoder.decrypt("");
            String constant45 = StringDecoder.decrypt("");
            String constant46 = StringDecoder.decrypt("");
            String constant47 = StringDecoder.decrypt("");
            String constant48 = StringDecoder.decrypt("");
            String constant49 = StringDecoder.decrypt("");
            String constant50 = StringDecoder.decrypt("");
            String constant51 = StringDecoder.decrypt("");
            String constant52 = StringDecoder.decrypt("");
            String constant53 = StringDecoder.decrypt("");
            String constant54 = StringDecoder.decrypt("");
        }
    }

    /**
     * This group has no inner group. Its place before ConstantGroupG has no effect, since each
     * nested interface initializes on its own first use.
     */
    interface ConstantGroupH {
        String constant1 = StringDecoder.decrypt("");
        String constant2 = StringDecoder.decrypt("");
        String constant3 = StringDecoder.decrypt("");
    }

    interface ConstantGroupG {
        String constant1 = StringDecoder.decrypt("");

        /**
         * Four more values, initialized independently of ConstantGroupG.constant1 above.
         */
        interface ConstantGroupGInner {
            String constant1 = StringDecoder.decrypt("");
            String constant2 = StringDecoder.decrypt("");
            String constant3 = StringDecoder.decrypt("");
            String constant4 = StringDecoder.decrypt("");
        }
    }
}
