package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * What a flow page provides to its components: the params it was opened with.
 */
public class BaseActivityModule {

    static TaopaiParams getParams(BaseActivity activity) {
        return activity.mTaopaiParams;
    }
}
