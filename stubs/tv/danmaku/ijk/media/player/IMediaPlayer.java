// Stand-in for the ijkplayer interface tv.danmaku.ijk.media.player.IMediaPlayer (implemented on android.media.MediaPlayer).
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getDuration();

    long getCurrentPosition();

    void setLooping(boolean looping);

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
