// Stand-in for the maker's jsbridge interface: a native handler the page calls by name.
package com.ralreza.jsbridge;

public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
