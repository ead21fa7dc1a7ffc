/*
 * Carries an error code and message pair, settable either through the two-argument constructor or
 * the setters, and renders both into one string. Every accessor times its field access and prints
 * the elapsed time only past a fixed threshold.
 */
package unnamed;

public class ErrorInfo2 {
    private int errorCode;
    private String errorMessage;

    /**
     * Leaves the code at 0 and the message null until the setters are called.
     */
    public ErrorInfo2() {
    }

    public ErrorInfo2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Joins decrypted labels with the code and message and closes with a quote and brace; a null
     * message appears as the text null.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String s = StringCipher.decrypt("") + errorCode
                + StringCipher.decrypt("") + errorMessage + "'}";
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732320L) {
            System.out.println((endTime - startTime) + "");
        }
        return s;
    }

    public int getErrorCode() {
        long startTime = System.currentTimeMillis();
        int i = errorCode;
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732320L) {
            System.out.println((endTime - startTime) + "");
        }
        return i;
    }

    /**
     * Accepts any message, including null.
     */
    public void setErrorMessage(String errorMessage) {
        long startTime = System.currentTimeMillis();
        this.errorMessage = errorMessage;
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732320L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Any int is stored; no code range is checked.
     */
    public void setErrorCode(int errorCode) {
        long startTime = System.currentTimeMillis();
        this.errorCode = errorCode;
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732320L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public String getErrorMessage() {
        long startTime = System.currentTimeMillis();
        String s = errorMessage;
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732320L) {
            System.out.println((endTime - startTime) + "");
        }
        return s;
    }
}
