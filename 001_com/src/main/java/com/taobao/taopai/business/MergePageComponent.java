package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

/**
 * The merge page's component: built for one page, it fills that page's injected members.
 */
public interface MergePageComponent {

    void inject(TPMergeVideoActivity activity);

    interface Builder {
        Builder setActivity(BaseActivity activity);

        MergePageComponent get();
    }
}
