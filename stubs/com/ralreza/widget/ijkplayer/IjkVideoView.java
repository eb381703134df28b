// Stand-in for the maker's video widget com.ralreza.widget.ijkplayer.IjkVideoView: android.media.MediaPlayer on a TextureView,
// which stays clear (the poster below shows) until frames come.
package com.ralreza.widget.ijkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private Surface display;
    private MediaPlayer player;
    private IMediaPlayer media;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private boolean prepared, startWhenPrepared, paused;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView texture = new TextureView(context);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                display = new Surface(texture);
                if (player != null) player.setSurface(display);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) player.setSurface(null);
                display = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setVideoUrl(String url) {
        stopPlayback();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        media = new IMediaPlayer() {
            @Override
            public long getDuration() {
                return mp.getDuration();
            }

            @Override
            public long getCurrentPosition() {
                return mp.getCurrentPosition();
            }

            @Override
            public void setLooping(boolean looping) {
                mp.setLooping(looping);
            }
        };
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(media);
            if (startWhenPrepared) p.start();
        });
        mp.setOnErrorListener((p, what, extra) -> onError != null && onError.onError(media, what, extra));
        try {
            if (display != null) mp.setSurface(display);
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            if (onError != null) onError.onError(media, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        paused = false;
        startWhenPrepared = true;
        if (prepared) player.start();
    }

    public void pause() {
        paused = true;
        startWhenPrepared = false;
        if (isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void stopPlayback() {
        if (player != null) player.release();
        player = null;
        media = null;
        prepared = startWhenPrepared = paused = false;
    }

    /** The player once prepared, otherwise null. */
    public IMediaPlayer getMediaPlayer() {
        return prepared ? media : null;
    }
}
