// Stand-in for the maker's jsbridge interface: the answer to a bridge call.
package com.ralreza.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
