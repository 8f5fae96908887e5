package com.taobao.taopai.media.ff.lavfi;

/**
 * The "abuffer" filter: where the graph's audio frames come in, of the given rate, sample format,
 * channel layout and channel count.
 */
public class AudioBufferSource extends NodeCreateInfo
{
    public int sampleRate;
    public int isampleFormat;
    public long ichannelLayout;
    public int channelCount;

    public AudioBufferSource() {
        super("abuffer");
    }

    @Override
    Object[] getArguments() {
        return new Object[]{
            KEY_SAMPLE_RATE, sampleRate,
            KEY_SAMPLE_FORMAT, isampleFormat,
            KEY_CHANNEL_LAYOUT, ichannelLayout,
            KEY_CHANNEL_COUNT, channelCount,
        };
    }
}
