package com.ralreza.prototype.network;

/**
 * A request in flight that can be dropped: its callback is then not called.
 */
public interface Cancelable {
    void cancel();
}
