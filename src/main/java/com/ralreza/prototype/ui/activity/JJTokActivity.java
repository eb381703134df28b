/*
 * Shows a vertically paged feed of looping videos, where the selected page plays one article and
 * the overlay shows its author, text and like count. The articles come from a single protobuf
 * article in the launch intent or from PlayerEvent exchanges on the event dispatcher: type 1
 * requests the list, type 2 delivers it, type 3 asks for more near the end, type 4 appends, and
 * type 5 reports the last position on close. PagerLayoutManager callbacks go to onPageSelected,
 * which swaps the playing holder and refills the overlay. A self-rescheduling handler message 0
 * drives the progress bar while the screen is resumed. The share and like buttons act on the
 * current holder's article through the presenters, and their callbacks open the share flow or set
 * the like icon.
 */
package com.ralreza.prototype.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.base.YHandler;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.error.ErrorHandler;
import com.ralreza.prototype.data.proto.ArticleProtos.Article;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.ShareProtos;
import com.ralreza.prototype.event.PlayerEvent;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.ui.base.BaseActivity;
import com.ralreza.prototype.ui.dialog.ShareDialog;
import com.ralreza.prototype.ui.presenter.FavoritePresenter;
import com.ralreza.prototype.ui.presenter.SharePresenter;
import com.ralreza.prototype.ui.view.ArticleActionListener;
import com.ralreza.prototype.ui.view.FavoriteCallback;
import com.ralreza.prototype.ui.widget.PagerLayoutManager;
import com.ralreza.prototype.ui.widget.PagerListener;
import com.ralreza.widget.ijkplayer.IjkVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class JJTokActivity extends BaseActivity implements YHandler.Callback, FavoriteCallback, ArticleActionListener {

    private static final String ARG_POSITION = "_arg_position_";
    private static final String ARG_ARTICLE = "_arg_article_";

    @Inject
    SharePresenter sharePresenter;

    @Inject
    FavoritePresenter favoritePresenter;

    @Inject
    ConfigStore shareTagHandler;

    @Inject
    PreferenceStore loginChecker;

    @Inject
    ShareHelper shareHelper;

    @Inject
    AdLoader eventDispatcher;

    @BindView(R.id.v_avatar)
    HLCircleImageView mAvatarView;

    @BindView(R.id.v_description)
    HLTextView mDescriptionView;

    @BindView(R.id.v_icon_like)
    HLImageView mIconLike;

    @BindView(R.id.v_text_like)
    HLTextView mLikeView;

    @BindView(R.id.v_money)
    HLTextView mMoneyView;

    @BindView(R.id.v_name)
    HLTextView mNameView;
    private Unbinder unbinder;
    /**
     * 当前选中项的索引
     **/
    private int currentPosition;
    /**
     * Message 0 runs handleMessage, which posts it again after 1000 ms; onPause removes it and
     * onResume adds it only when none is pending, so at most one chain runs.
     */
    private YHandler handler = new YHandler();
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    /**
     * This is the holder whose video is playing. It is null until the first page is selected, and
     * while it is null the share and like buttons and the progress updates do nothing.
     */
    private VideoViewHolder currentHolder;
    private ContentLoadingProgressBar progressBar;
    /**
     * Holds the like state of the current holder's article: read from the presenter on selection,
     * overwritten by each favorite result, and inverted in the request sent when the like button
     * is pressed.
     */
    private boolean liked;

    /**
     * The list itself is requested in onCreate by a type 1 event; position is read when
     * showArticles runs.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, JJTokActivity.class);
        intent.putExtra(ARG_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * The article travels as protobuf bytes and is parsed back in onCreate; no position extra is
     * set, so showArticles starts at 0.
     */
    public static void start(Context context, Article article) {
        Intent intent = new Intent(context, JJTokActivity.class);
        intent.putExtra(ARG_ARTICLE, article.toByteArray());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jjtok);

        unbinder = ButterKnife.bind(this);
        recyclerView = findViewById(R.id.v_pager);
        progressBar = findViewById(R.id.v_progress);
        // Registration comes before the type 1 post below so that the type 2 reply can reach
        // onLoadMoreEvent.
        eventDispatcher.register(this);
        handler.setCallback(this);
        // Starts the progress loop; onResume then finds this message pending and adds no second
        // one.
        handler.sendEmptyMessage(0);
        sharePresenter.attach(this);
        favoritePresenter.attach(this);

        Intent intent = getIntent();
        if (intent.hasExtra(ARG_ARTICLE)) {
            // A single-article launch hides the like button.
            findViewById(R.id.btn_like).setVisibility(View.GONE);
            try {
                Article article = Article.parseFrom(intent.getByteArrayExtra(ARG_ARTICLE));
                List<Article> articles = new ArrayList<>();
                articles.add(article);
                showArticles(articles);
            } catch (InvalidProtocolBufferException e) {
                // If the bytes don't parse, no layout manager or adapter is set and the pager
                // stays empty.
                e.printStackTrace();
            }
        } else {
            // type 1: request the initial list
            PlayerEvent event = new PlayerEvent(1);
            eventDispatcher.post(event);
        }
    }

    /**
     * Each call builds a new layout manager and a new adapter over the given list, replacing any
     * earlier ones, so a repeated type 2 event restarts the feed.
     */
    private void showArticles(List<Article> articles) {
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        pagerLayoutManager.setPagerListener(new PagerListener() {
            @Override
            public void onPageReset() {
                // onPageSelected ignores the holder that is already playing, so a reset only acts
                // if a different holder now sits at currentPosition.
                JJTokActivity.this.onPageSelected(currentPosition);
            }

            @Override
            public void onPageChanged(int currentPosition, boolean isLast) {
                JJTokActivity.this.currentPosition = currentPosition;
                // Any exception thrown while selecting the page is swallowed here, though not in
                // onPageReset.
                try {
                    JJTokActivity.this.onPageSelected(currentPosition);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageStarted(boolean isLast, int currentPosition) {

            }
        });
        // The launch position, or 0 when the extra is absent, is applied to the manager before the
        // manager is attached to the list.
        currentPosition = getIntent().getIntExtra(ARG_POSITION, 0);
        pagerLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
        recyclerView.setLayoutManager(pagerLayoutManager);
        // Tapping a video toggles play and pause, and the screen stays on only while that video
        // plays.
        adapter = new VideoAdapter(articles, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because VideoViewHolder sets this listener only on its
                // IjkVideoView.
                IjkVideoView videoView = (IjkVideoView) view;
                if (videoView.isPaused()) {
                    videoView.start();
                    setKeepScreenOn(true);
                } else {
                    videoView.pause();
                    setKeepScreenOn(false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.nav_back, R.id.btn_share_session, R.id.btn_share_timeline, R.id.btn_share_timeline2, R.id.btn_like})
    public void onClick(View view) {
        // Back closes the screen at once; every other button does nothing until a page has been
        // selected and its article is set.
        if (view.getId() == R.id.nav_back) {
            finish();
            return;
        }
        if (currentHolder == null) {
            return;
        }
        Article article = currentHolder.article;
        if (article == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_share_session:
                // Playback pauses before the share request; the result comes back through onShare.
                currentHolder.videoView.pause();
                sharePresenter.share(article.getTitle(), article.getUrl(), ShareProtos.ShareChannel.wechat);
                break;
            case R.id.btn_share_timeline:
            case R.id.btn_share_timeline2:
                currentHolder.videoView.pause();
                sharePresenter.share(article.getTitle(), article.getUrl(), ShareProtos.ShareChannel.timeline);
                break;
            case R.id.btn_like:
                // This toggles the selected article's state: liked is set on selection and by each
                // result.
                favoritePresenter.setFavorite(article, !liked);
                break;
        }
    }

    private void onPageSelected(int currentPosition) {
        if (recyclerView == null) {
            return;
        }
        // Asks for more when the selected page is within two of the end. For example, with 10
        // items, position 8 gives 10 >= 10 and posts type 3. This repeats on every qualifying
        // selection, including a reselection, and with a single article position 0 already
        // qualifies.
        if (currentPosition + 2 >= adapter.getItemCount()) {
            // type 3: request the next page
            PlayerEvent event = new PlayerEvent(3);
            eventDispatcher.post(event);
        }
        // The holder is null if that position isn't laid out yet, and then nothing changes until a
        // later callback.
        VideoViewHolder holder = (VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
        if (holder != null && holder != currentHolder) {
            if (currentHolder != null) {
                // The previous player is stopped before the new one starts, so only one video
                // plays at a time.
                currentHolder.release();
            }
            currentHolder = holder;
            currentHolder.play();
            progressBar.setProgress(0);
            setKeepScreenOn(true);
            Article article = currentHolder.article;
            if (article != null) {
                ImageLoader.loadAvatar(mAvatarView, article.getAvatarUrl());
                mNameView.setText(article.getName());
                mMoneyView.setText(article.getMoney());
                mDescriptionView.setText(article.getDescription());
                mLikeView.setText(article.getLikeCount());
                // The toggle and the icon start from the presenter's stored state for this article URL.
                liked = favoritePresenter.isFavorite(article.getUrl());
                updateLikeIcon(liked);
            }
        }
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        if (currentHolder != null) {
            currentHolder.release();
        }
        // type 5: player closed, reports the last position
        PlayerEvent event = new PlayerEvent(5);
        event.position = currentPosition;
        eventDispatcher.post(event);
        eventDispatcher.unregister(this);
        unbinder.unbind();
        handler.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loop that onPause removed; the check prevents a second chain while the
        // onCreate message is still pending.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onPause() {
        if (currentHolder != null) {
            // The video is paused, not released, and onResume doesn't restart it, so playback
            // resumes on a tap.
            currentHolder.pause();
        }
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        super.onPause();
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        if (currentHolder != null) {
            IMediaPlayer player = currentHolder.videoView.getMediaPlayer();
            if (player != null) {
                // The player's long duration and position are cast to int for the bar;
                // onPageSelected resets progress to 0 on each page change.
                progressBar.setMax((int) player.getDuration());
                progressBar.setProgress((int) player.getCurrentPosition());
            }
        }
        // The message reschedules itself whether or not anything plays; only onPause ends the
        // chain.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onCollectId(Set<Integer> set) {

    }

    @Override
    public void onCleanBrowse(@Nullable Exception e) {

    }

    private void updateLikeIcon(boolean isLiked) {
        if (isLiked) {
            mIconLike.setImageResource(R.drawable.sv_fav_slt);
        } else {
            mIconLike.setImageResource(R.drawable.sv_fav);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMoreEvent(PlayerEvent event) {
        // type 2: initial list loaded, type 4: next page loaded
        if (event.type == 2) {
            // Type 2 rebuilds the adapter through showArticles. Type 4 appends, which needs an
            // adapter from an earlier type 2 or a single-article launch.
            showArticles(event.articles);
        } else if (event.type == 4) {
            adapter.appendArticles(event.articles);
        }
    }

    @Override
    public void onFavoriteResult(Article article, boolean followed, Exception e) {
        if (e != null) {
            ErrorHandler.handle(this, e);
        } else {
            // The icon follows the returned state rather than the requested one.
            liked = followed;
            updateLikeIcon(liked);
        }
    }

    @Override
    public void onOpenShareBar(ShareProtos.ShareBarInfo shareBarInfo, Exception e) {

    }

    @Override
    public void onShare(ShareProtos.ShareRequest shareRequest, Exception e) {
        if (e != null) {
            ErrorHandler.handle(this, e);
        } else {
            // A share happens only when the app config has a share item. Logged-in users first
            // pick a tag in the dialog, which is saved before sharing; other users share directly.
            ConfigProto.AppConfig config = shareTagHandler.getAppConfig();
            if (config != null && config.hasShareItem()) {
                ShareProtos.ShareItem item = config.getShareItem();
                if (loginChecker.isLoggedIn()) {
                    ShareDialog.show(getSupportFragmentManager(), item.getTags(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each dialog view carries its ShareItemTag as its view tag.
                            ShareProtos.ShareItem.ShareItemTag tag = (ShareProtos.ShareItem.ShareItemTag) view.getTag();
                            shareTagHandler.saveShareItemTag(tag);
                            shareHelper.share(JJTokActivity.this, shareRequest);
                        }
                    });
                } else {
                    shareHelper.share(JJTokActivity.this, shareRequest);
                }
            }
        }
    }

    /**
     * Copies the initial list into its own list, so later appends don't change the caller's list.
     */
    static class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        List<Article> articles = new ArrayList<>();
        View.OnClickListener itemClickListener;

        VideoAdapter(List<Article> articles, View.OnClickListener onClickListener) {
            this.articles.addAll(articles);
            this.itemClickListener = onClickListener;
        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_jjtok_video, viewGroup, false);
            return new VideoViewHolder(view, itemClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder viewHolder, int position) {
            viewHolder.bind(articles.get(position));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        public void appendArticles(List<Article> articles) {
            int count = this.articles.size();
            this.articles.addAll(articles);
            // Only the new range is notified: with 10 items and 5 appended, positions 10 to 14 are
            // inserted.
            notifyItemRangeInserted(count, articles.size());
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        IjkVideoView videoView;
        AppCompatImageView posterView;
        Article article;

        VideoViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            posterView = itemView.findViewById(R.id.v_poster);
            videoView = itemView.findViewById(R.id.v_video);
            videoView.setOnClickListener(listener);
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    return false;
                }
            });
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Each video loops once it is prepared, so a page plays until it is released
                    // or paused.
                    iMediaPlayer.setLooping(true);
                }
            });
        }

        /**
         * bind only sets the article, the poster and the URL; playback starts later, when
         * onPageSelected calls play.
         */
        void bind(Article article) {
            this.article = article;
            // Without images, the poster is cleared, so a recycled holder drops its previous poster.
            if (article.getImageUrlCount() > 0) {
                ImageLoader.load(posterView, article.getImageUrl(0));
            } else {
                posterView.setImageDrawable(null);
            }
            videoView.setVideoUrl(article.getVideoUrl());
        }

        void play() {
            videoView.start();
        }

        void pause() {
            // The guard keeps pause from acting on a view that is not playing.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }

        void release() {
            // A holder is released when another holder takes over the selection and when the
            // activity is destroyed.
            videoView.stopPlayback();
        }
    }
}
