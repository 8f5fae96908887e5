/*
 * Adapts a Fans record to the contact index bar by supplying the text the base bean indexes. That
 * text is the display name when it is non-empty, and otherwise the nick.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import android.text.TextUtils;

import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.bean.BaseIndexPinyinBean;

public class FansIndexPinyin extends BaseIndexPinyinBean {
    private Fans fans;

    public Fans getFans() {
        return fans;
    }

    public void setFans(Fans fans) {
        this.fans = fans;
    }


    @Override
    public String getTarget() {
        // fans must be set before indexing, because a null fans throws here.
        if (!TextUtils.isEmpty(fans.getDisplayName())){
            return fans.getDisplayName();
        } else {
            return fans.getTjNick();
        }
    }
}
