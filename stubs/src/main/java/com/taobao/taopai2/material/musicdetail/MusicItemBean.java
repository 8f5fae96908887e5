/* Stand-in for the video SDK's material beans (com.taobao.taopai2.material.musicdetail): one music item as the material service sends it (JSON). See README. */
package com.taobao.taopai2.material.musicdetail;

import java.io.Serializable;

/**
 * A piece of music: its id and vendor, the URLs to listen to and download it (and its waveform
 * picture), and where the item came from ("recommend", "operate"); and what a music list shows of
 * it (MusicInfo's name, author, cover logo and duration in ms).
 */
public class MusicItemBean implements Serializable {

    public String id;
    public int vendorType;
    public String listenUrl;
    public String downloadUrl;
    public String dataFrom;
    /** The address of the music's waveform picture, if it has one. */
    public String waveformUrl;
    public String name;
    public String author;
    public String logo;
    public long duration;
}
