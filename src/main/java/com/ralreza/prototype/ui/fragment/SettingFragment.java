package com.ralreza.prototype.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.ralreza.library.storage.SharedPres;
import com.ralreza.library.util.ToastUtils;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.common.UpdateChecker;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.event.UserEvent;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.ui.base.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import dagger.android.support.AndroidSupportInjection;

/**
 * 设置: the cache, the version and its update check, the font size, the notice switch, the user's rows and logout.
 */
public class SettingFragment extends BaseFragment {

    static final String[] FONT_SIZES = {"小", "中", "大"};

    @BindView(R.id.action_bar)
    HLActionBar actionBar;
    @BindView(R.id.cache_size)
    HLTextView cacheSizeView;
    @BindView(R.id.new_ver)
    HLTextView newVerView;
    @BindView(R.id.version)
    HLTextView versionView;
    @BindView(R.id.logout)
    HLTextView logoutView;
    @BindView(R.id.user_info)
    View userInfoView;
    @BindView(R.id.modify_pwd)
    View modifyPwdView;
    @BindView(android.support.v4.R.id.info)
    HLTextView infoView;
    @BindView(R.id.pwd)
    HLTextView pwdView;
    @BindView(R.id.fav)
    HLTextView favView;
    @BindView(R.id.notice)
    SwitchCompat noticeSwitch;
    @BindView(R.id.font_size_value)
    HLTextView fontSizeValue;
    @BindView(R.id.favorite)
    View favoriteView;

    @Inject
    ConfigStore configStore;
    @Inject
    HLRouter router;
    @Inject
    AdLoader adLoader;
    @Inject
    UpdateChecker updateChecker;
    @Inject
    SharedPres sharedPres;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBar.setTitle("设置");
        versionView.setText(versionName());
        noticeSwitch.setChecked(sharedPres.getBoolean("notice", true));
        fontSizeValue.setText(FONT_SIZES[(int) sharedPres.getLong("font_size", 1)]);
        cacheSizeView.setText(formatSize(sizeOf(getContext().getCacheDir())));
        showUserRows();
        checkUpdate(false);
    }

    private void showUserRows() {
        int visibility = configStore.getUser() == null ? View.GONE : View.VISIBLE;
        for (View row : new View[]{logoutView, userInfoView, modifyPwdView, favoriteView}) {
            row.setVisibility(visibility);
        }
    }

    @OnClick({R.id.logout, R.id.user_info, R.id.modify_pwd, R.id.favorite, R.id.clear_cache, R.id.market,
            R.id.check_update, R.id.font_size, R.id.licence, R.id.about, R.id.contact})
    public void onClick(View view) {
        Context context = getContext();
        switch (view.getId()) {
            case R.id.logout:
                configStore.saveUser(null);
                adLoader.post(new UserEvent(UserEvent.CHANGED, null));
                showUserRows();
                break;
            case R.id.clear_cache:
                delete(context.getCacheDir());
                cacheSizeView.setText(formatSize(sizeOf(context.getCacheDir())));
                break;
            case R.id.font_size:
                long size = (sharedPres.getLong("font_size", 1) + 1) % FONT_SIZES.length;
                sharedPres.putLong("font_size", size);
                fontSizeValue.setText(FONT_SIZES[(int) size]);
                break;
            case R.id.market:
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                if (market.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(market);
                } else {
                    ToastUtils.show(context, "未找到应用市场");
                }
                break;
            case R.id.check_update:
                checkUpdate(true);
                break;
            case R.id.user_info:
                openPage(RouteProto.Page.profile);
                break;
            case R.id.modify_pwd:
                openPage(RouteProto.Page.password);
                break;
            case R.id.favorite:
                openPage(RouteProto.Page.favorite);
                break;
            case R.id.licence:
                openPage(RouteProto.Page.licence);
                break;
            case R.id.about:
                openPage(RouteProto.Page.about);
                break;
            case R.id.contact:
                openPage(RouteProto.Page.contact);
                break;
        }
    }

    @OnCheckedChanged(R.id.notice)
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        sharedPres.putBoolean("notice", checked);
    }

    private void openPage(RouteProto.Page page) {
        router.open(getContext(), RouteProto.Route.newBuilder().setPage(page).build());
    }

    /**
     * Asks the server for the newest version; shows the answer in the row, and as a toast when asked by the user.
     */
    private void checkUpdate(final boolean toast) {
        final byte[] body = ConfigProto.UpdateInfo.newBuilder().setVersion(versionName()).build().toByteArray();
        final HLTextView row = newVerView;
        updateChecker.check(body, new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] data, String key) throws IOException {
                if (code != 1) throw new IOException(msg);
                ConfigProto.UpdateInfo info = ConfigProto.UpdateInfo.parseFrom(data);
                show(info.getHasNew() ? "发现新版本 " + info.getVersion() : "已是最新版本");
            }

            @Override
            public void onFailure(Exception e) {
                show("检查更新失败");
            }

            private void show(final String text) {
                row.post(() -> {
                    if (getContext() == null) return;
                    row.setText(text);
                    if (toast) ToastUtils.show(getContext(), text);
                });
            }
        });
    }

    private String versionName() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    static long sizeOf(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }
}
