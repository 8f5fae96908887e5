package com.taobao.taopai.media.ff.lavfi;

/**
 * The "volume" filter: scales the audio by a factor (1 keeps it as it is).
 */
public class AudioVolume extends NodeCreateInfo
{
    private float volume = 1;

    public AudioVolume() {
        super("volume");
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    Object[] getArguments() {
        return new Object[]{KEY_VOLUME, volume};
    }
}
