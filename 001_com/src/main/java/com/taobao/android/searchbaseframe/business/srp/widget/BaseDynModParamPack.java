package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

/** A param pack for a dynamic (weex/muise) module widget: the pack plus the module's template. */
public class BaseDynModParamPack extends BaseSrpParamPack {

    public TemplateBean template;

    public BaseDynModParamPack(BaseSrpParamPack pack, TemplateBean template) {
        super(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
        this.template = template;
    }
}
