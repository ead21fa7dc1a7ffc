/*
 * Carries the server's own error code and message as a Volley error, so it can travel through
 * Volley's error callbacks alongside network failures.
 */
package com.talratra.guang.base.net;

import com.android.volley.VolleyError;

/** An error answered by the server itself: its code and its message. */
public class YGServerError extends VolleyError {
    private int errorCode;
    /**
     * This field shadows the superclass message because getMessage returns it. With the no-arg
     * constructor, the code is 0 and the message is null until the setters run.
     */
    private String message;

    public YGServerError() {
    }

    public YGServerError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
