package com.taobao.taopai.media.ff.lavfi;

/**
 * The "abuffersink" filter: where the graph's audio frames go out. It takes no options; the
 * formats it accepts are set on the graph (FFFilterGraph.setAudioBufferSink).
 */
public class AudioBufferSink extends NodeCreateInfo
{
    public AudioBufferSink() {
        super("abuffersink");
    }
}
