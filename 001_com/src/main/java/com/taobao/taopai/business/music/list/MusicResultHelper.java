package com.taobao.taopai.business.music.list;

import android.content.Intent;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * The result a music page gives when a music is taken: the music ("music_info", which the editor's
 * music panel reads), the category it was taken from and whether any like changed.
 */
final class MusicResultHelper {

    private MusicResultHelper() {
    }

    static Intent getSelectMusicIntent(MusicInfo musicInfo, String categoryName, boolean likeChanged) {
        Intent intent = new Intent();
        intent.putExtra("music_info", musicInfo);
        intent.putExtra("music_category_name", categoryName);
        intent.putExtra("like_change", likeChanged);
        return intent;
    }
}
