package com.taobao.taopai.media.ff.lavfi;

/**
 * The "anullsrc" filter: silence of the given rate and channel layout.
 */
public class AudioNullSource extends NodeCreateInfo
{
    public int sampleRate;
    public long channelLayout;

    public AudioNullSource() {
        super("anullsrc");
    }

    @Override
    Object[] getArguments() {
        return new Object[]{
            KEY_SAMPLE_RATE, sampleRate,
            KEY_CHANNEL_LAYOUT, channelLayout,
        };
    }
}
