/*
 * Serializable config item for display, with a helper that tells from its tag whether the item is
 * the member card entry.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.model.MyCardsModel;

import java.io.Serializable;

public class ConfigItemInfo implements Serializable {

    public static final String CARD_TAG_NAME = "member_card";

    public String icon;
    public String name;
    public String tag;
    public boolean hidden;
    public String androidUrl;
    public String tips;
    public String ext;
    public boolean showPoint;//作为积分项的开关
    public MyCardsModel model;//用于保存该卡项的各项状态值

    /**
     * Calls equals on the constant, so a null tag gives false instead of throwing.
     */
    public boolean isCardItem() {
        return CARD_TAG_NAME.equals(tag);
    }

}
