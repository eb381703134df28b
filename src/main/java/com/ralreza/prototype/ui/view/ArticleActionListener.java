package com.ralreza.prototype.ui.view;

import com.ralreza.prototype.data.proto.ShareProtos;

/**
 * Results of SharePresenter; exactly one of each pair is non-null.
 */
public interface ArticleActionListener {
    void onOpenShareBar(ShareProtos.ShareBarInfo shareBarInfo, Exception e);

    void onShare(ShareProtos.ShareRequest shareRequest, Exception e);
}
