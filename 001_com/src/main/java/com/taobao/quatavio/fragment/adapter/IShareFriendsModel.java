/*
 * Adds three things to the share-target contract: a section-header string, a tag derived from the
 * business type, and ordering by the pinyin of the title. This lets lists of fans and groups be
 * sorted and grouped alphabetically.
 */
package com.taobao.quatavio.fragment.adapter;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.quatavio.service.feature.IMUtils;

/**
 * 数据格式统一化
 * 可比较，排序。
 */

public abstract class IShareFriendsModel implements IShareFriendsBase {
    private String headStr = null;//根据拼音分组的时候头部显示的字符



    public String getHeadStr() {
        return headStr;
    }

    public void setHead(String trim) {
        this.headStr = trim;
    }

    public boolean isHead() {
        return !TextUtils.isEmpty(headStr);
    }

    @Override
    public String getTag() {
        if(isOfficial()){
            return "官方";
        }
        return null;
    }

    @Override
    public boolean isOfficial() {
        return IMUtils.isOfficialGroup(getBizType());
    }

    @Override
    public int compareTo(@NonNull IShareFriendsModel o) { //按拼音比较标题
        // Gives 1 when pinyinCompare(own title, other title) holds, and -1 when it holds with the
        // titles swapped. Otherwise it gives 0.
        return PinYinUtil.pinyinCompare(getShareTitle(), o.getShareTitle()) ? 1 : (PinYinUtil.pinyinCompare(o.getShareTitle(), getShareTitle()) ? -1 : 0);
    }
}
