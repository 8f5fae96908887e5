package com.taobao.taopai.business.music;

/**
 * The music material version this app reads, sent with music category requests so that the
 * server answers only categories the app can use. Every scene reads the same version.
 */
public final class MusicVerHelper {

    /** The version of the music materials this app reads. */
    static final int MUSIC_VERSION = 1;

    private MusicVerHelper() {
    }

    public static int getVer(String bizScene) {
        return MUSIC_VERSION;
    }
}
