package com.ralreza.prototype;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ArticleProtos;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.event.PlayerEvent;
import com.ralreza.prototype.ui.activity.JJTokActivity;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.widget.ijkplayer.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Collections;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {
    private static final String PHONE = "13800000001";
    private App app;

    @Before
    public void media() {
        app = app();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** From the home grid: the first video plays with its details and progress, a tap pauses, a swipe snaps on. */
    @Test
    public void homeGridPlaysTheVideosPageByPage() {
        MainActivity main = launch().get();
        ViewGroup grid = main.findViewById(R.id.grid);
        await(() -> grid.getChildCount() == 4);
        grid.getChildAt(2).performClick();
        ActivityController<JJTokActivity> screen = Robolectric.buildActivity(JJTokActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        JJTokActivity video = screen.get();
        RecyclerView pager = video.findViewById(R.id.v_pager);
        await(() -> "第1个短视频".equals(text(video, R.id.v_description)) && player(pager, 0).isPlaying());
        assertEquals("作者1 +0.01元 0", text(video, R.id.v_name) + " " + text(video, R.id.v_money) + " "
                + text(video, R.id.v_text_like));
        await(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.v_poster)).getDrawable() != null);

        ProgressBar progress = video.findViewById(R.id.v_progress);
        idle(1000);
        int shown = progress.getProgress();
        idle(1000);
        assertEquals(shown + 1000, progress.getProgress(), 20);
        player(pager, 0).performClick();
        assertFalse(player(pager, 0).isPlaying());
        player(pager, 0).performClick();
        assertTrue(player(pager, 0).isPlaying());
        screen.pause();
        progress.setProgress(0);
        idle(3000);
        assertEquals(0, progress.getProgress());
        screen.resume();

        IjkVideoView first = player(pager, 0);
        pager.smoothScrollBy(0, pager.getHeight() * 6 / 10);
        idle(3000);
        assertEquals("第2个短视频", text(video, R.id.v_description));
        assertFalse(first.isPlaying());
        assertTrue(player(pager, 1).isPlaying());
    }

    /** A repeated request is answered once, and a failed one does not skip its page. */
    @Test
    public void pagesComeInOrderWithoutRepeatsOrGaps() throws Exception {
        JJTokActivity video = open();
        RecyclerView pager = video.findViewById(R.id.v_pager);
        app.adLoader.post(new PlayerEvent(3));
        app.adLoader.post(new PlayerEvent(3));
        await(() -> pager.getAdapter().getItemCount() == 10);
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        app.adLoader.post(new PlayerEvent(3));
        long failed = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > failed);
        server = Server.start(port);
        app.adLoader.post(new PlayerEvent(3));
        await(() -> pager.getAdapter().getItemCount() == 15);
        for (int i : new int[]{5, 10}) {
            pager.scrollToPosition(i);
            await(() -> ("第" + (i + 1) + "个短视频").equals(text(video, R.id.v_description)));
        }
    }

    @Test
    public void likeNeedsALoginAndFollowsTheSelectedVideo() {
        JJTokActivity video = open();
        RecyclerView pager = video.findViewById(R.id.v_pager);
        View like = video.findViewById(R.id.btn_like);
        like.performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.sv_fav, icon(video));
        login(PHONE);
        like.performClick();
        await(() -> icon(video) == R.drawable.sv_fav_slt);
        pager.scrollToPosition(1);
        await(() -> "第2个短视频".equals(text(video, R.id.v_description)));
        assertEquals(R.drawable.sv_fav, icon(video));
        like.performClick();
        await(() -> icon(video) == R.drawable.sv_fav_slt);
        like.performClick();
        await(() -> icon(video) == R.drawable.sv_fav);
        assertEquals(Collections.singleton(server.baseUrl() + "/video/1"), server.state().favorites(PHONE));
    }

    @Test
    public void shareGoesAtOnceOrThroughTheConfigTagsWhenLoggedIn() {
        JJTokActivity video = open();
        RecyclerView pager = video.findViewById(R.id.v_pager);
        video.findViewById(R.id.btn_share_timeline).performClick(); // without a login
        assertFalse(player(pager, 0).isPlaying());
        await(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent sent = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("阅读赚零花钱，快来看看 " + server.baseUrl() + "/video/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        login(PHONE);
        video.findViewById(R.id.btn_share_session).performClick();
        await(() -> video.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        View tags = ((DialogFragment) video.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getView();
        assertNull(shadowOf(video).getNextStartedActivity());
        tags.findViewWithTag(app.configStore.getAppConfig().getShareItem().getTagsOrThrow("timeline")).performClick();
        assertTrue(shadowOf(video).getNextStartedActivity().hasExtra(Intent.EXTRA_INTENT));

        app.router.open(video, RouteProto.Route.newBuilder().setType(RouteProto.RouteType.video)
                .setPayload(ArticleProtos.Article.newBuilder().setDescription("单个").build().toByteString()).build());
        JJTokActivity single = next(video);
        await(() -> "单个".equals(text(single, R.id.v_description)));
        assertEquals(View.GONE, single.findViewById(R.id.btn_like).getVisibility());
        single.findViewById(R.id.btn_share_session).performClick();
        await(() -> "无法分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    private JJTokActivity open() {
        initData();
        JJTokActivity video = Robolectric.buildActivity(JJTokActivity.class, new Intent(app, JJTokActivity.class))
                .setup().get();
        await(() -> "作者1".equals(text(video, R.id.v_name)));
        return video;
    }

    private static int icon(JJTokActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.v_icon_like)).getDrawable()).getCreatedFromResId();
    }

    private static IjkVideoView player(RecyclerView pager, int position) {
        return pager.findViewHolderForLayoutPosition(position).itemView.findViewById(R.id.v_video);
    }
}
