/*
 * Orders group members for display by a chain of keys. The first key is idTag, descending. The
 * second is online status, ascending. The last is a display name, which is the tribe nick when the
 * "showTribeMemberNick" preference is true (the default when unset) and the user name otherwise.
 * Empty names sort last, names starting with an English character come before other names, and the
 * rest are compared with a default-locale Collator plus a tie rule on the nick spelling.
 */
package com.alibaba.mobileim.lib.presenter.contact.comparator;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.text.Collator;
import java.util.Comparator;

/**
 * [群成员排序]
 *
 */
public class TribeMemberComparator implements Comparator<IWxContact> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(IWxContact p1, IWxContact p2) {
        // 按照idTag降序排序
        if (p1.getIdTag() > p2.getIdTag()) {
            return -1;
        } else if (p1.getIdTag() < p2.getIdTag()) {
            return 1;
        }
        //按照在线状态排序
        if (p1.getOnlineStatus() < p2.getOnlineStatus()) {
            return -1;
        } else if (p1.getOnlineStatus() > p2.getOnlineStatus()) {
            return 1;
        }

        String aName = p1.getUserName();
        String bName = p2.getUserName();
        //目前都默认显示群备注
        boolean showTribeMemberNick = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(), "showTribeMemberNick", true);
        if (showTribeMemberNick) {
            aName = p1.getTribeNick();
            bName = p2.getTribeNick();
        }
        // TextUtils.isEmpty treats null and "" as empty. An empty name goes after a non-empty one,
        // and two empty names compare equal.
        if (TextUtils.isEmpty(aName)) {
            if (TextUtils.isEmpty(bName)) {
                return 0;
            } else {
                return 1;
            }
        } else if (TextUtils.isEmpty(bName)) {
            return -1;
        } else {

            // Only the first character decides this step: "Tom" against a name starting with a
            // Chinese character returns -1.
            boolean aIsEngish = IMUtil.isEnglishOnly(aName.charAt(0));
            boolean bIsEngish = IMUtil.isEnglishOnly(bName.charAt(0));
            // 如果只有一个以英文开头，则英文开头的排在前面
            if (!aIsEngish) {
                if (bIsEngish) {
                    return 1;
                }
            } else {
                if (!bIsEngish) {
                    return -1;
                }
            }

            // When nicks are shown and their spellings collate equal, the nicks themselves break
            // the tie. For example, two different nicks with the same spelling are ordered by
            // their characters.
            if (showTribeMemberNick && !TextUtils.isEmpty(p1.getTribeNick()) && !TextUtils.isEmpty(p2.getTribeNickSpell()) && collator.compare(p1.getTribeNickSpell(), p2.getTribeNickSpell()) == 0) {
                //如果两个人的昵称拼音一样，就按昵称排序
                return collator.compare(p1.getTribeNick(), p2.getTribeNick());
            }
            // Applies to user names as well as to nicks whose spellings differ or are missing.
            return collator.compare(aName, bName);
        }
    }
}
