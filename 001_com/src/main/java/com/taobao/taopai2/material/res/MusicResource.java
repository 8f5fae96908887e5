package com.taobao.taopai2.material.res;

import com.taobao.taopai2.material.musicdetail.MusicItemBean;

/**
 * A music made ready on the device: the music, the file it was downloaded to, and its waveform
 * picture (address, and the local file when there is one).
 */
public class MusicResource {

    public MusicItemBean music;
    public String musicPath;
    public String waveformUrl;
    public String musicWavePath;
}
