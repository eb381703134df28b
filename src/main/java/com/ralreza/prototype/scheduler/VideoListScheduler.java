package com.ralreza.prototype.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.data.proto.ArticleProtos;
import com.ralreza.prototype.event.PlayerEvent;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.List;

/**
 * Answers the short-video screen's PlayerEvent requests from the server's video list (video/getList): type 1 with
 * page 0 as type 2, type 3 with the next page as type 4.
 */
public class VideoListScheduler {

    private final NetModel netModel;
    private final AdLoader adLoader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int page;
    private int request;

    public VideoListScheduler(NetModel netModel, AdLoader adLoader) {
        this.netModel = netModel;
        this.adLoader = adLoader;
        adLoader.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        if (event.type == 1 || event.type == 3) {
            load(event.type == 1 ? 0 : page + 1, event.type + 1);
        }
    }

    /**
     * Only the newest request is answered: a repeated type 3 asks once more, a type 1 restarts the list.
     */
    private void load(final int next, final int answer) {
        final int id = ++request;
        byte[] body = ArticleProtos.VideoListRequest.newBuilder().setPage(next).build().toByteArray();
        netModel.request("video/getList", body, new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] data, String key) throws IOException {
                List<ArticleProtos.Article> articles = code == 1
                        ? ArticleProtos.ArticleList.parseFrom(data).getArticlesList() : null;
                mainHandler.post(() -> done(id, next, answer, articles));
            }

            @Override
            public void onFailure(Exception e) {
                mainHandler.post(() -> done(id, next, answer, null));
            }
        });
    }

    private void done(int id, int next, int answer, List<ArticleProtos.Article> articles) {
        if (id != request || articles == null) return;
        // An empty page is asked for again next time rather than skipped.
        if (!articles.isEmpty() || answer == 2) page = next;
        PlayerEvent event = new PlayerEvent(answer);
        event.articles = articles;
        adLoader.post(event);
    }
}
