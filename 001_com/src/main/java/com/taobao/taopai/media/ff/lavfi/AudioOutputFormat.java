package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;

/**
 * The "aformat" filter: converts audio to one of the listed sample formats, rates and channel
 * layouts. A list left null does not constrain that property.
 */
public class AudioOutputFormat extends NodeCreateInfo
{
    public int[] sampleRateList;
    public int[] isampleFormatList;
    public long[] ichannelLayoutList;

    public AudioOutputFormat() {
        super("aformat");
    }

    @Override
    Object[] getArguments() {
        ArrayList<Object> arguments = new ArrayList<>();
        if (null != isampleFormatList) {
            arguments.add(KEY_SAMPLE_FORMAT_LIST);
            arguments.add(isampleFormatList);
        }
        if (null != sampleRateList) {
            arguments.add(KEY_SAMPLE_RATE_LIST);
            arguments.add(sampleRateList);
        }
        if (null != ichannelLayoutList) {
            arguments.add(KEY_CHANNEL_LAYOUT_LIST);
            arguments.add(ichannelLayoutList);
        }
        return arguments.toArray();
    }
}
