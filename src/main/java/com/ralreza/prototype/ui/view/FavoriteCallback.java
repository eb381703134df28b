package com.ralreza.prototype.ui.view;

import com.ralreza.prototype.data.proto.ArticleProtos;

import java.util.Set;

/**
 * Results of FavoritePresenter.
 */
public interface FavoriteCallback {
    void onFavoriteResult(ArticleProtos.Article article, boolean followed, Exception e);

    void onCollectId(Set<Integer> ids);

    void onCleanBrowse(Exception e);
}
