package com.taobao.taopai.business;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

/**
 * What the recording fragment provides to its components: the params it was opened with.
 */
public class BaseFragmentModule {

    static TaopaiParams getParams(SocialRecordVideoFragment fragment) {
        return fragment.mTaopaiParams;
    }
}
