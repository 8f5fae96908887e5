/* Stand-in for the ijk player interfaces (tv.danmaku.ijk.*): the shapes the media SDK stand-ins hand to listeners; no decoder. See README. */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, long what, long extra, long ext, Object obj);
    }
}
