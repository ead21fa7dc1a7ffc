package unnamed;

/**
 * A class containing bit flags, each represented by a hex integer.
 *
 */
public class Flags {

    /**
     * No flags set.
     */
    public static final int FLAG_NONE = 0x00;

    /**
     * Flag bit 1.
     */
    public static final int FLAG_BIT1 = 0x02;

    /**
     * Flag bit 2.
     */
    public static final int FLAG_BIT2 = 0x04;

    /**
     * Flag bit 3.
     */
    public static final int FLAG_BIT3 = 0x08;

    /**
     * Flag bit 4.
     */
    public static final int FLAG_BIT4 = 0x10;

    /**
     * Flag bit 5.
     */
    public static final int FLAG_BIT5 = 0x20;

    /**
     * Flag bit 6.
     */
    public static final int FLAG_BIT6 = 0x40;

    /**
     * Flag bit 7.
     */
    public static final int FLAG_BIT7 = 0x80;

    /**
     * Flag bit 8.
     */
    public static final int FLAG_BIT8 = 0x100;

    /**
     * Flag bit 9.
     */
    public static final int FLAG_BIT9 = 0x200;
}
