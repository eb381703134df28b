package com.ralreza.prototype.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.ralreza.library.base.YHandler;
import com.ralreza.library.util.ToastUtils;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.error.ErrorHandler;
import com.ralreza.prototype.event.UserEvent;
import com.ralreza.prototype.exception.ApiException;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.activity.OAuthActivity;
import com.ralreza.prototype.ui.base.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.io.IOException;
import javax.inject.Inject;

/**
 * 手机号登录: a phone number and a code log in (user/login); the user is kept, announced with a UserEvent, and
 * the login screen opens its pending route.
 */
public class MobileLoginFragment extends BaseFragment implements YHandler.Callback {

    @Inject
    NetModel netModel;
    @Inject
    ConfigStore configStore;
    @Inject
    AdLoader adLoader;
    @Inject
    YHandler handler;

    public static Fragment newInstance() {
        return new MobileLoginFragment();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobile_login;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler.setCallback(this);
        view.findViewById(R.id.login).setOnClickListener(v -> login(
                ((EditText) view.findViewById(R.id.phone)).getText().toString().trim(),
                ((EditText) view.findViewById(R.id.code)).getText().toString().trim()));
    }

    @Override
    public void onDestroyView() {
        handler.release();
        super.onDestroyView();
    }

    private void login(String phone, String code) {
        if (!isPhone(phone)) {
            ToastUtils.show(getContext(), phone.isEmpty() ? "请输入手机号" : "手机号格式不正确");
            return;
        }
        showHUD();
        byte[] body = UserProto.LoginRequest.newBuilder().setPhone(phone).setCode(code).build().toByteArray();
        netModel.request("user/login", body, new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] data, String key) throws IOException {
                handler.sendMessage(0, code == 1 ? UserProto.User.parseFrom(data) : new ApiException(code, msg));
            }

            @Override
            public void onFailure(Exception e) {
                handler.sendMessage(0, e);
            }
        });
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        hideHUD();
        if (msg.obj instanceof Exception) {
            ErrorHandler.handle(getContext(), (Exception) msg.obj);
            return;
        }
        UserProto.User user = (UserProto.User) msg.obj;
        configStore.saveUser(user);
        OAuthActivity activity = (OAuthActivity) getActivity();
        if (activity != null) activity.onLoginSuccess();
        adLoader.post(new UserEvent(UserEvent.CHANGED, user));
    }
}
