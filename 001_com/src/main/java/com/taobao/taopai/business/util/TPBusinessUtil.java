package com.taobao.taopai.business.util;

import android.content.Intent;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Reads the results the SDK's pages give.
 */
public final class TPBusinessUtil {

    private TPBusinessUtil() {
    }

    /** The music a music page gave back ("music_info"); null if it gave none. */
    public static MusicInfo getSelectedMusic(Intent data) {
        if (data == null) {
            return null;
        }
        Object music = data.getSerializableExtra("music_info");
        return music instanceof MusicInfo ? (MusicInfo) music : null;
    }
}
