package unnamed;

/**
 * Integer status constants listed out of numeric order; 11, 12, 13, 15 and 16 have no name.
 */
public interface AdStatusCodes {
    int STATUS_1  = 1;
    int STATUS_10 = 10;
    int STATUS_9  = 9;
    int STATUS_4  = 4;
    int STATUS_7  = 7;
    int STATUS_17 = 17;
    int STATUS_2  = 2;
    int STATUS_5  = 5;
    int STATUS_6  = 6;
    int STATUS_8  = 8;
    int STATUS_3  = 3;
    int STATUS_14 = 14;
}
