package com.ralreza.prototype.ui.view;

import com.ralreza.prototype.data.proto.CashProto;
import com.ralreza.prototype.data.proto.MineProto;
import com.ralreza.prototype.data.proto.UserProto;

/**
 * Results of MinePresenter; on failure the data is null and the exception is not.
 */
public interface MineView {
    void onUserLoaded(UserProto.User user, Exception e);

    void onSectionLoaded(MineProto.MineSection section, Exception e);

    void onCashInfoLoaded(CashProto.CashInfo cashInfo, Exception e);

    void onWithdrawResult(Exception e);
}
