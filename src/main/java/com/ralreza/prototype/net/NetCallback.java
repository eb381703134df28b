package com.ralreza.prototype.net;

import java.io.IOException;

/**
 * Result of {@link NetModel#request}, called on a background thread.
 */
public interface NetCallback {
    /**
     * The server's reply: msg and data are never null; key is the requested path.
     */
    void onSuccess(int code, String msg, byte[] data, String key) throws IOException;

    void onFailure(Exception e);
}
