/* Stand-in for the ijk player interfaces (tv.danmaku.ijk.*): the shapes the media SDK stand-ins hand to listeners; no decoder. See README. */
package tv.danmaku.ijk.media.player;

/** Told when a player's start is called. */
public interface InnerStartFuncListener {
}
