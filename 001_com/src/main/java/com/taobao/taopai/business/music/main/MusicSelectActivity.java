/*
 * Hosts the music picker screen. It builds its presenter from the launch parameters, routes back
 * presses through the presenter's close path, and relays results from a child screen started with
 * request code 5. The screen slides in when created and slides out when it finishes.
 */
package com.taobao.taopai.business.music.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicThemeHelper;

public class MusicSelectActivity extends BasePresenterActivity<MusicSelectPresenter> {
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.tp_window_out);
    }

    private TaopaiParams getTaopaiParams() {
        // Parameters come from the serializable extra first; when that extra is absent they are
        // parsed from the intent's data Uri.
        TaopaiParams taopaiParams = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        if (taopaiParams == null) {
            taopaiParams = TaopaiParams.from(getIntent().getData());
        }
        return taopaiParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent carries nothing to forward, so neither branch below runs, and a
        // like change from the child is not recorded.
        if (data == null) {
            return;
        }
        if (requestCode == 5) {
            // On OK the child's intent becomes this screen's own result and the screen closes. Any
            // other code only records the like flag, so the later close path can report it.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                mPresenter.setLikeChanged(data.getBooleanExtra("like_change", false));
            }
        }
    }

    @Override
    protected MusicSelectPresenter createPresenter() {
        return new MusicSelectPresenter(this, getTaopaiParams(), getIntent());
    }

    @Override
    public void onBackPressed() {
        // super is not called; the presenter sets the result and calls finish itself.
        mPresenter.onCloseBtnClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate.
        overridePendingTransition(R.anim.tp_window_in, 0);
        super.onCreate(savedInstanceState);
        MusicThemeHelper.setNavigationBarColor(this);
    }
}
