package com.ralreza.prototype.exception;

/**
 * A reply whose code is not a success; the message is the server's.
 */
public class ApiException extends Exception {

    public ApiException(int code, String msg) {
        super(msg);
    }
}
