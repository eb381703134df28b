package com.ralreza.prototype.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.library.util.ResourceLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.data.proto.ShareProtos;
import com.ralreza.prototype.error.ErrorHandler;
import com.ralreza.prototype.ui.presenter.CommonPresenter;
import com.ralreza.prototype.ui.view.ArticleActionListener;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, binds its views and shows a HUD on demand.
 */
public abstract class BaseFragment extends Fragment implements ArticleActionListener {

    CommonPresenter mCommonPresenter;
    HLRouter mRouter;
    PreferenceStore mPreferenceStore;
    ConfigStore mConfigStore;
    ResourceLoader mResourceLoader;
    ShareHelper mShareHelper;

    private Unbinder unbinder;
    private ProgressDialog hud;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        hideHUD();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected boolean canSwipeBack() {
        return true;
    }

    protected boolean canAutoRequestPageTips() {
        return true;
    }

    /**
     * Returns true when the fragment handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    public Activity getMainActivity() {
        return getActivity();
    }

    public void showHUD() {
        if (getContext() == null) return;
        if (hud == null) {
            hud = new ProgressDialog(getContext());
            hud.setCancelable(false);
        }
        hud.show();
    }

    public void hideHUD() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    @Override
    public void onOpenShareBar(ShareProtos.ShareBarInfo shareBarInfo, Exception e) {
        hideHUD();
    }

    /**
     * A share that SharePresenter fetched goes to the platform's share sheet.
     */
    @Override
    public void onShare(ShareProtos.ShareRequest shareRequest, Exception e) {
        hideHUD();
        if (e != null) {
            ErrorHandler.handle(getContext(), e);
        } else if (mShareHelper != null) {
            mShareHelper.share(getContext(), shareRequest);
        }
    }
}
