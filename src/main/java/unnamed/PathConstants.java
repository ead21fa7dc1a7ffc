/*
 * Holds shared constants: the platform path separator, String values produced by
 * StringCipher.decrypt at run time, and many nested groups of int codes. Interface fields are
 * implicitly public, static and final, and nested interfaces are implicitly public and static, so
 * callers write PathConstants.ConstGroup08.CODE_2, or just ConstGroup08.CODE_2 inside a class that
 * implements PathConstants. The int codes are compile-time constants copied into each class that
 * reads them. The String fields are computed when their own interface is initialized and are read
 * through that interface.
 */
package unnamed;

import java.io.File;

public interface PathConstants {

	/**
	 * Set by StringCipher.decrypt while PathConstants is initialized, which happens the first time
	 * one of its String fields is read. If that call throws, that read fails with
	 * ExceptionInInitializerError and every later read fails with NoClassDefFoundError.
	 */
	public static final String EMPTY_TEXT_B = StringCipher.decrypt("");
	/**
	 * File.separator is the host's name separator, a slash on Unix-like systems and a backslash on
	 * Windows. It is not a constant expression, so reading FILE_SEPARATOR also initializes
	 * PathConstants and runs the decrypt calls for the two fields beside it.
	 */
	public static final String FILE_SEPARATOR = File.separator;
	
	/**
	 * Static initializers run in textual order, so this decrypt call runs third, after
	 * EMPTY_TEXT_B and FILE_SEPARATOR.
	 */
	public static final String EMPTY_TEXT_A = StringCipher.decrypt("");
	
	/**
	 * Each nested interface is a separate type with its own initialization. Reading
	 * ConstGroup01.TEXT_1 runs only this group's two decrypt calls, not those of PathConstants
	 * itself.
	 */
	interface ConstGroup01 {
		/**
		 * A decrypt result is not a constant expression, so these String fields cannot be switch
		 * case labels, unlike the int codes below.
		 */
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
	}

	/**
	 * Fields with literal int values are compile-time constants, and javac copies them into every
	 * class that reads them. A class compiled against an old number keeps that number until it is
	 * recompiled as well.
	 */
	interface ConstGroup02 {
		public static final int CODE_1 = 1;
		/**
		 * Names do not follow numeric order: CODE_2 is 3 and CODE_3 is 2, so sorting by value
		 * gives CODE_1, CODE_3, CODE_2.
		 */
		public static final int CODE_2 = 3;
		public static final int CODE_3 = 2;
	}

	interface ConstGroup03 {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
	}

	interface ConstGroup04 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 2;
	}

	/**
	 * ConstGroup02, ConstGroup05, ConstGroup07, ConstGroup38 and ConstGroup43 all hold 1, 3 and 2
	 * in the same order. They are still separate fields, so editing one group leaves the others
	 * unchanged.
	 */
	interface ConstGroup05 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 3;
		public static final int CODE_3 = 2;
	}

	interface ConstGroup06 {
		public static final int CODE_1 = 1;
	}
	
	interface ConstGroup07 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 3;
		public static final int CODE_3 = 2;
	}

	/**
	 * The values span 1 to 9, with 7 and 8 unused. An array indexed directly by these codes needs
	 * length 10, not 7.
	 */
	interface ConstGroup08 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 9;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 5;
	}

	interface ConstGroup09 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 12;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 2;
		public static final int CODE_6 = 8;
	}

	interface ConstGroup10 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 12;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 5;
	}

	interface ConstGroup11 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 10;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 8;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 9;
	}	

	/**
	 * Holds the same three values as ConstGroup17.
	 */
	interface ConstGroup32 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 2;
	}	
	
	interface ConstGroup13 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 12;
		public static final int CODE_3 = 8;
		public static final int CODE_4 = 4;
		public static final int CODE_5 = 2;
		public static final int CODE_6 = 9;
	}	

	/**
	 * Valid codes run from 1 to 6, plus the deprecated -1 below.
	 */
	interface ConstGroup14 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 2;
		public static final int CODE_4 = 5;
		public static final int CODE_5 = 3;
		@Deprecated
		public static final int CODE_6 = -1;
		public static final int CODE_7 = 4;
	}	

	interface ConstGroup15 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 9;
		public static final int CODE_3 = 5;
		public static final int CODE_4 = 4;
		public static final int CODE_5 = 12;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 8;
	}	

	/**
	 * Only three codes, 1, 8 and 6, so the gaps here are wide.
	 */
	interface ConstGroup16 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 8;
		public static final int CODE_3 = 6;
	}	

	interface ConstGroup17 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 2;
	}	

	interface ConstGroup18 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 7;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 5;
	}

	interface ConstGroup19 {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
		public static final String TEXT_3 = StringCipher.decrypt("");
		public static final String TEXT_4 = StringCipher.decrypt("");
	}

	interface ConstGroup20 {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
		public static final String TEXT_3 = StringCipher.decrypt("");
	}

	/**
	 * ConstGroup21, ConstGroup26, ConstGroup28 and ConstGroup30 each hold 1, 4, 3 and 2 in this
	 * order.
	 */
	interface ConstGroup21 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 3;
		public static final int CODE_4 = 2;
	}

	/**
	 * The only group that starts at 0. An int field never assigned keeps Java's default of 0,
	 * which equals CODE_1 here.
	 */
	interface ConstGroup22 {
		public static final int CODE_1 = 0;
		public static final int CODE_2 = 1;
	}

	/**
	 * The values run 1 to 8 with 2 and 7 unused.
	 */
	interface ConstGroup23 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 8;
		public static final int CODE_3 = 5;
		public static final int CODE_4 = 4;
		public static final int CODE_5 = 3;
		public static final int CODE_6 = 6;
	}

	interface ConstGroup33 {
		public static final int CODE_1 = 1;
	}

	interface ConstGroup25 {
		public static final int CODE_1 = 1;
	}
	
	interface ConstGroup26 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 3;
		public static final int CODE_4 = 2;
	}

	interface ConstGroup27 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 7;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 5;
	}

	interface ConstGroup28 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 3;
		public static final int CODE_4 = 2;
	}

	interface ConstGroup29 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 2;
		public static final int CODE_6 = 5;
	}

	interface ConstGroup30 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 3;
		public static final int CODE_4 = 2;
	}

	/**
	 * Twelve codes cover 1 to 13 with only 8 left out, so the largest value, CODE_6 at 13, is one
	 * more than the number of fields.
	 */
	interface ConstGroup37 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 9;
		public static final int CODE_5 = 11;
		public static final int CODE_6 = 13;
		public static final int CODE_7 = 3;
		public static final int CODE_8 = 10;
		public static final int CODE_9 = 7;
		public static final int CODE_10 = 2;
		public static final int CODE_11 = 5;
		public static final int CODE_12 = 12;
		
	}

	interface ConstGroup38 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 3;
		public static final int CODE_3 = 2;
	}

	interface ConstGroup39 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 7;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 6;
		public static final int CODE_6 = 2;
		public static final int CODE_7 = 5;
	}

	/**
	 * ConstGroup29, ConstGroup40, ConstGroup41 and ConstGroup42 all hold 1, 6, 4, 3, 2 and 5.
	 */
	interface ConstGroup40 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 2;
		public static final int CODE_6 = 5;
	}

	interface ConstGroup41 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 2;
		public static final int CODE_6 = 5;
	}

	interface ConstGroup42 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 3;
		public static final int CODE_5 = 2;
		public static final int CODE_6 = 5;
	}

	interface ConstGroup43 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 3;
		public static final int CODE_3 = 2;
	}

	/**
	 * Same two values as ConstGroup04.
	 */
	interface ConstGroup44 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 2;
	}


	interface ConstGroup45 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 4;
		public static final int CODE_3 = 3;
		public static final int CODE_4 = 2;
		public static final int CODE_5 = 5;
	}

	/**
	 * The three deprecated codes still compile and inline like the others. One of them, CODE_11,
	 * shares its value with a current code.
	 */
	interface ConstGroup46 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 5;
		public static final int CODE_3 = 4;
		@Deprecated
		public static final int CODE_4 = 7;
		public static final int CODE_5 = 9;
		public static final int CODE_6 = 11;
		@Deprecated
		public static final int CODE_7 = 3;
		public static final int CODE_8 = 8;
		public static final int CODE_9 = 6;
		public static final int CODE_10 = 2;
		/**
		 * CODE_11 has the same value 5 as CODE_2, so an equality test against either one matches
		 * both. A switch that uses both as case labels fails to compile because the label is
		 * duplicated.
		 */
		@Deprecated
		public static final int CODE_11 = 5;
		public static final int CODE_12 = 10;
	}	

	/**
	 * The lowest code is 2, not 1, and 16 and 17 are unused. The highest code, CODE_12 at 18, is
	 * therefore larger than the field count of 15.
	 */
	interface ConstGroup47 {
		public static final int CODE_1 = 2;
		public static final int CODE_2 = 6;
		public static final int CODE_3 = 4;
		public static final int CODE_4 = 8;
		public static final int CODE_5 = 14;
		public static final int CODE_6 = 11;
		public static final int CODE_7 = 13;
		/**
		 * Deprecated, yet 9 stays reserved. No other code in this group uses it.
		 */
		@Deprecated
		public static final int CODE_8 = 9;
		public static final int CODE_9 = 10;
		@Deprecated
		public static final int CODE_10 = 7;
		public static final int CODE_11 = 3;
		public static final int CODE_12 = 18;
		public static final int CODE_13 = 15;
		public static final int CODE_14 = 5;
		public static final int CODE_15 = 12;
	}	

	/**
	 * Nineteen distinct codes lie between 1 and 29, so ten numbers in that range are free.
	 */
	interface ConstGroup48 {
		public static final int CODE_1 = 1;
		public static final int CODE_2 = 7;
		public static final int CODE_3 = 5;
		public static final int CODE_4 = 8;
		public static final int CODE_5 = 20;
		public static final int CODE_6 = 26;
		public static final int CODE_7 = 15;
		public static final int CODE_8 = 17;
		public static final int CODE_9 = 4;
		public static final int CODE_10 = 27;
		public static final int CODE_11 = 12;
		public static final int CODE_12 = 22;
		public static final int CODE_13 = 2;
		public static final int CODE_14 = 25;
		public static final int CODE_15 = 23;
		public static final int CODE_16 = 21;
		public static final int CODE_17 = 6;
		public static final int CODE_18 = 29;
		public static final int CODE_19 = 16;
	}	

	/**
	 * The codes start at 3, not 1. Twelve distinct values cover 3 and 5 to 13, then jump to 22 and
	 * 23.
	 */
	interface ConstGroup49 {
		public static final int CODE_1 = 3;
		public static final int CODE_2 = 22;
		public static final int CODE_3 = 7;
		public static final int CODE_4 = 10;
		public static final int CODE_5 = 12;
		public static final int CODE_6 = 23;
		public static final int CODE_7 = 6;
		public static final int CODE_8 = 11;
		public static final int CODE_9 = 9;
		public static final int CODE_10 = 5;
		public static final int CODE_11 = 8;
		public static final int CODE_12 = 13;
	}
	
	/**
	 * Initializing this group runs 27 decrypt calls in declaration order. If any one throws, the
	 * whole group becomes unusable, not just that field.
	 */
	interface ConstGroup50 {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
		/**
		 * Although deprecated, TEXT_3 is still computed along with the others whenever
		 * ConstGroup50 is initialized.
		 */
		@Deprecated
		public static final String TEXT_3 = StringCipher.decrypt("");
		public static final String TEXT_4 = StringCipher.decrypt("");
		public static final String TEXT_5 = StringCipher.decrypt("");
		public static final String TEXT_6 = StringCipher.decrypt("");
		public static final String TEXT_7 = StringCipher.decrypt("");
		public static final String TEXT_8 = StringCipher.decrypt("");
		public static final String TEXT_9 = StringCipher.decrypt("");
		public static final String TEXT_10 = StringCipher.decrypt("");
		public static final String TEXT_11 = StringCipher.decrypt("");
		public static final String TEXT_12 = StringCipher.decrypt("");
		public static final String TEXT_13 = StringCipher.decrypt("");
		public static final String TEXT_14 = StringCipher.decrypt("");
		public static final String TEXT_15 = StringCipher.decrypt("");
		public static final String TEXT_16 = StringCipher.decrypt("");
		public static final String TEXT_17 = StringCipher.decrypt("");
		public static final String TEXT_18 = StringCipher.decrypt("");
		public static final String TEXT_19 = StringCipher.decrypt("");
		public static final String TEXT_20 = StringCipher.decrypt("");
		public static final String TEXT_21 = StringCipher.decrypt("");
		public static final String TEXT_22 = StringCipher.decrypt("");
		public static final String TEXT_23 = StringCipher.decrypt("");
		public static final String TEXT_24 = StringCipher.decrypt("");
		public static final String TEXT_25 = StringCipher.decrypt("");
		public static final String TEXT_26 = StringCipher.decrypt("");
		public static final String TEXT_27 = StringCipher.decrypt("");
	}

	interface ConstGroup51 {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
	}

	/**
	 * Same shape as ConstGroup01, ConstGroup03 and ConstGroup51: two decrypted Strings,
	 * initialized together the first time either is read.
	 */
	interface TextPair {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
	}
	
	/**
	 * The first read of any field here runs all 18 decrypt calls, in order from TEXT_1 to TEXT_18.
	 */
	interface ConstGroup52 {
		public static final String TEXT_1 = StringCipher.decrypt("");
		public static final String TEXT_2 = StringCipher.decrypt("");
		public static final String TEXT_3 = StringCipher.decrypt("");
		public static final String TEXT_4 = StringCipher.decrypt("");
		public static final String TEXT_5 = StringCipher.decrypt("");
		public static final String TEXT_6 = StringCipher.decrypt("");
		public static final String TEXT_7 = StringCipher.decrypt("");
		public static final String TEXT_8 = StringCipher.decrypt("");
		public static final String TEXT_9 = StringCipher.decrypt("");
		public static final String TEXT_10 = StringCipher.decrypt("");
		public static final String TEXT_11 = StringCipher.decrypt("");
		public static final String TEXT_12 = StringCipher.decrypt("");
		public static final String TEXT_13 = StringCipher.decrypt("");
		public static final String TEXT_14 = StringCipher.decrypt("");
		public static final String TEXT_15 = StringCipher.decrypt("");
		public static final String TEXT_16 = StringCipher.decrypt("");
		public static final String TEXT_17 = StringCipher.decrypt("");
		public static final String TEXT_18 = StringCipher.decrypt("");
	}

}
