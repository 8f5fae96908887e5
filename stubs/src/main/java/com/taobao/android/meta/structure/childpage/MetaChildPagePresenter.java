/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.childpage): a child page presenter that sets nothing up. See README. */
package com.taobao.android.meta.structure.childpage;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class MetaChildPagePresenter extends AbsPresenter<IMetaChildPageView, MetaChildPageWidget> implements IMetaChildPagePresenter {

    protected final MetaConfig config;

    public MetaChildPagePresenter(MetaConfig config) {
        this.config = config;
    }

    @Override
    public void init() {
    }
}
