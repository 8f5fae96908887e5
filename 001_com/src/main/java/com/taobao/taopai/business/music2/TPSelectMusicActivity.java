/*
 * Hosts the music-selection screen by handing its work to a MusicSelectPresenter built from the
 * launching intent. Enter parameters come from a serialized extra, or from the intent's data URI
 * when that extra is absent. Back presses go to the presenter. An OK result with data from request
 * code 5 is passed on unchanged to this activity's caller, and the screen then finishes.
 */
package com.taobao.taopai.business.music2;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicThemeHelper;
import com.taobao.taopai.business.music.main.MusicSelectPresenter;

public class TPSelectMusicActivity extends BasePresenterActivity<MusicSelectPresenter> {


    /**
     * The serialized "taopai_enter_param" extra wins, and the data URI is parsed only when that
     * extra is missing.
     */
    private TaopaiParams getEnterParams() {
        TaopaiParams tParams = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        if (tParams == null) {
            tParams = TaopaiParams.from(getIntent().getData());
        }
        return tParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass, so a cancelled or data-less result leaves this screen open.
        if (data != null && resultCode == RESULT_OK && requestCode == 5) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish only happens if the presenter
        // triggers it.
        mPresenter.onCloseBtnClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicThemeHelper.setNavigationBarColor(this);
    }

    @Override
    protected MusicSelectPresenter createPresenter() {
        // The enter parameters are resolved here and passed together with the raw intent.
        return new MusicSelectPresenter(this, getEnterParams(), getIntent());
    }

}
