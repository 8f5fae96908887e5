/*
 * Second entry screen for the category music list, built the same way as MusicSubTypeActivity. It
 * reads the serialized category from the "tp_music_category" extra and the params from the intent,
 * and builds a MusicSubTypePresenter.
 */
package com.taobao.taopai.business.music.subtype;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.business.music.MusicThemeHelper;
import com.taobao.taopai.material.bean.MusicCategoryBean;

public class TPSelectOtherMusicActivity extends BasePresenterActivity<MusicSubTypePresenter> {

    private MusicCategoryBean getCategoryBean() {
        return (MusicCategoryBean) getIntent().getSerializableExtra("tp_music_category");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the colour is applied once the base activity is set up.
        MusicThemeHelper.setNavigationBarColor(this);
    }

    @Override
    protected MusicSubTypePresenter createPresenter() {
        // A missing category extra makes getCategoryBean return null, and the presenter's
        // constructor then fails on it.
        return new MusicSubTypePresenter(this, getCategoryBean(), getTaopaiParams(getIntent()));
    }
}
