/* Stand-in for the video SDK's page base classes (com.taobao.taopai.base): a page whose content is its presenter's view. See README. */
package com.taobao.taopai.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * A page whose content is its presenter's view: the presenter is made in onCreate and follows
 * the page (created, resumed = in scope, paused = out of scope, destroyed).
 */
public abstract class BasePresenterActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    /** The "taopai_enter_param" extra, else the parameters in the intent's data URI. */
    protected TaopaiParams getTaopaiParams(Intent intent) {
        if (intent == null) {
            return null;
        }
        TaopaiParams params = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        if (params == null && intent.getData() != null) {
            params = TaopaiParams.from(intent.getData());
        }
        return params;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        setContentView(mPresenter.getView());
        mPresenter.performCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.performEnterScope();
    }

    @Override
    protected void onPause() {
        mPresenter.performExitScope();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.performDestroy();
        super.onDestroy();
    }
}
