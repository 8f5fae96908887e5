/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * One sample moving between nodes: its buffer, its buffer id, times in microseconds and flags
 * (MediaCodec buffer flags).
 */
public class MediaSample<T> {

    public int id;
    public T buffer;
    public long pts;
    public long dts;
    public int flags;
}
