package com.ralreza.prototype.ui.presenter;

import android.os.Message;

import com.ralreza.library.base.YHandler;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.data.proto.CashProto;
import com.ralreza.prototype.data.proto.MineProto;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.exception.ApiException;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.view.MineView;

import java.io.IOException;

/**
 * The home screen's requests: its sections (with the cash info), the user (kept in
 * ConfigStore), the cash info and the withdrawal.
 */
public class MinePresenter implements YHandler.Callback {

    private static final int SECTIONS = 1;
    private static final int USER = 2;
    private static final int CASH_INFO = 3;
    private static final int WITHDRAW = 4;

    private final NetModel netModel;
    private final ConfigStore configStore;
    private final YHandler handler;
    private MineView view;

    public MinePresenter(NetModel netModel, ConfigStore configStore, YHandler handler) {
        this.netModel = netModel;
        this.configStore = configStore;
        this.handler = handler;
        handler.setCallback(this);
    }

    public void attachView(MineView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        handler.removeAllMessages();
    }

    public void loadSections() {
        netModel.request("mine/getSections", null, new Callback(SECTIONS));
    }

    public void refreshUser() {
        netModel.request("user/getUser", null, new Callback(USER));
    }

    public void loadCashInfo() {
        netModel.request("cash/getCashInfo", null, new Callback(CASH_INFO));
    }

    public void withdraw() {
        netModel.request("cash/withdraw", null, new Callback(WITHDRAW));
    }

    private class Callback implements NetCallback {
        private final int what;

        Callback(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(int code, String msg, byte[] data, String key) throws IOException {
            if (code != 1) {
                onFailure(new ApiException(code, msg));
                return;
            }
            Object result = null;
            if (what == SECTIONS) {
                result = MineProto.MineSection.parseFrom(data);
                // The sections' first-cash card shows the cash info of the user, or of no user.
                loadCashInfo();
            } else if (what == USER) {
                UserProto.User user = UserProto.User.parseFrom(data);
                configStore.saveUser(user);
                result = user;
            } else if (what == CASH_INFO) {
                result = CashProto.CashInfo.parseFrom(data);
            }
            handler.sendMessage(what, result);
        }

        @Override
        public void onFailure(Exception e) {
            handler.sendMessage(what, e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        Exception e = msg.obj instanceof Exception ? (Exception) msg.obj : null;
        Object data = e == null ? msg.obj : null;
        switch (msg.what) {
            case SECTIONS:
                view.onSectionLoaded((MineProto.MineSection) data, e);
                break;
            case USER:
                view.onUserLoaded((UserProto.User) data, e);
                break;
            case CASH_INFO:
                view.onCashInfoLoaded((CashProto.CashInfo) data, e);
                break;
            case WITHDRAW:
                view.onWithdrawResult(e);
                break;
        }
    }
}
