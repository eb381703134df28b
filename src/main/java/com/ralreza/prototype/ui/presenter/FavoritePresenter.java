package com.ralreza.prototype.ui.presenter;

import android.os.Message;

import com.ralreza.library.base.YHandler;
import com.ralreza.library.storage.SharedPres;
import com.ralreza.prototype.data.proto.ArticleProtos;
import com.ralreza.prototype.exception.ApiException;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.view.FavoriteCallback;

/**
 * Likes and unlikes articles on the server (article/favorite) and remembers each article's state by its URL.
 */
public class FavoritePresenter implements YHandler.Callback {

    private final NetModel netModel;
    private final SharedPres sharedPres;
    private final YHandler handler;
    private FavoriteCallback view;

    public FavoritePresenter(NetModel netModel, SharedPres sharedPres, YHandler handler) {
        this.netModel = netModel;
        this.sharedPres = sharedPres;
        this.handler = handler;
        handler.setCallback(this);
    }

    public void attach(FavoriteCallback view) {
        this.view = view;
    }

    public boolean isFavorite(String url) {
        return sharedPres.getBoolean("favorite_" + url, false);
    }

    public void setFavorite(final ArticleProtos.Article article, final boolean favorite) {
        byte[] body = ArticleProtos.FavoriteRequest.newBuilder().setArticle(article).setFavorite(favorite).build()
                .toByteArray();
        netModel.request("article/favorite", body, new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] data, String key) {
                if (code == 1) {
                    sharedPres.putBoolean("favorite_" + article.getUrl(), favorite);
                    handler.sendMessage(favorite ? 1 : 0, 0, 0, article);
                } else {
                    onFailure(new ApiException(code, msg));
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.sendMessage(0, 0, 0, new Object[]{article, e});
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        if (msg.obj instanceof Object[]) {
            Object[] failure = (Object[]) msg.obj;
            view.onFavoriteResult((ArticleProtos.Article) failure[0], false, (Exception) failure[1]);
        } else {
            view.onFavoriteResult((ArticleProtos.Article) msg.obj, msg.what == 1, null);
        }
    }
}
