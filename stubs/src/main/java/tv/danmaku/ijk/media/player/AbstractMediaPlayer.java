/* Stand-in for the ijk player interfaces (tv.danmaku.ijk.*): the shapes the media SDK stand-ins hand to listeners; no decoder. See README. */
package tv.danmaku.ijk.media.player;

/** Base of the players handed to media listeners. */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
}
