package com.ralreza.prototype.exception;

/**
 * A reply whose code is not a success; the message is the server's.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
