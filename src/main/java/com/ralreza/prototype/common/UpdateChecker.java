package com.ralreza.prototype.common;

import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;

/**
 * Asks the server whether a newer version than the given one exists (global/checkUpdate, ConfigProto.UpdateInfo).
 */
public class UpdateChecker {

    private final NetModel netModel;

    public UpdateChecker(NetModel netModel) {
        this.netModel = netModel;
    }

    public void check(byte[] updateInfo, NetCallback callback) {
        netModel.request("global/checkUpdate", updateInfo, callback);
    }
}
