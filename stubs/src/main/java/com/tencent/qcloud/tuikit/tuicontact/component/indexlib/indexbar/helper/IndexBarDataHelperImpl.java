/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.helper;

import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Tags items by the first letter of their target (A-Z) or "#", and sorts them; targets that start
 * with another character are ordered by the Chinese collator.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget();
            char c = target == null || target.isEmpty() ? '#' : Character.toUpperCase(target.charAt(0));
            bean.setBaseIndexTag(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
        }
        Collections.sort(datas, (a, b) -> {
            boolean aHash = "#".equals(a.getBaseIndexTag());
            boolean bHash = "#".equals(b.getBaseIndexTag());
            if (aHash != bHash) {
                return aHash ? 1 : -1;
            }
            int byTag = a.getBaseIndexTag().compareTo(b.getBaseIndexTag());
            if (byTag != 0) {
                return byTag;
            }
            return collator.compare(String.valueOf(a.getTarget()), String.valueOf(b.getTarget()));
        });
        return this;
    }
}
