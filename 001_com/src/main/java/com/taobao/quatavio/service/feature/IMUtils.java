/*
 * Helpers for chat lists: pulling a message view object out of a bubble event, sorting
 * share-friend entries into headed groups for an index bar, and testing group type codes.
 * groupingData rebuilds the given list in place. It puts group owners and admins first under one
 * heading, then entries bucketed by the first pinyin letter of their title.
 */
package com.taobao.quatavio.service.feature;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMUtils {
    public static final String[] ZMPY = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};
    public static final String[] highLightKeys = {"highlight_at", "highlight_owner", "highlight_super_admin", "highlight_admin", "highlight_active"};

    /**
     * Only the raw MessageVO class is checked; the ShareGoodsMsgVO type argument is erased, so the
     * caller must know the content type.
     */
    public static MessageVO<ShareGoodsMsgVO> getMessageVO(BubbleEvent<?> event) {
        if (event != null && event.object != null && event.object instanceof MessageVO) {
            try {
                return (MessageVO<ShareGoodsMsgVO>) event.object;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Empties and refills items itself and returns that same list; a null list is returned as is.
     * Entries that are null or have a null title are dropped.
     */
    public static List<IShareFriendsModel> groupingData(List<IShareFriendsModel> items, Map<String, Integer> mIndexBar) {
        if (items == null) {
            return items;
        }
        Map<String, List<IShareFriendsModel>> group = new HashMap<String, List<IShareFriendsModel>>();
        for (IShareFriendsModel bean : items) {
            if (bean != null && bean.getShareTitle() != null) {
                String pinyin = String.valueOf(PinYinUtil.getFirstChar(bean.getShareTitle()));
                //群成员
                if (bean instanceof GroupMemberModel) {
                    GroupMemberModel groupMember = (GroupMemberModel) bean;

                    // Group role overrides the letter bucket: role "2" goes under highlight_owner,
                    // "1" under highlight_admin and "4" under highlight_super_admin. Other roles
                    // keep their letter.
                    if ("2".equals(groupMember.groupRole)) {
                        pinyin = "highlight_owner";
                    } else if ("1".equals(groupMember.groupRole)) {
                        pinyin = "highlight_admin";
                    } else if ("4".equals(groupMember.groupRole)) {
                        pinyin = "highlight_super_admin";
                    }
                }

                if (group.get(pinyin) == null) {
                    group.put(pinyin, new ArrayList<IShareFriendsModel>());
                }

                // Old headings are cleared so that, below, only the first entry of each output
                // section gets one.
                bean.setHead(null);

                group.get(pinyin).add(bean);
            }
        }

        items.clear();

        try {
            List<IShareFriendsModel> highLightData = new ArrayList<IShareFriendsModel>();

            for (int i = 0; i < highLightKeys.length; i++) {
                List<IShareFriendsModel> gmlist = group.get(highLightKeys[i]);
                if (gmlist != null && gmlist.size() > 0 && gmlist.get(0) != null) {
                    highLightData.addAll(gmlist);
                }

            }
            if (CommonUtil.isNotEmpty(highLightData)) {
                (highLightData.get(0)).setHead("群主和管理员");
            }
            items.addAll(highLightData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Buckets are emitted as A to Z, then "#". A key outside ZMPY and highLightKeys, such as a
        // lowercase letter, is never emitted. The index bar maps each letter to its first
        // position: with two highlight entries and three under A, A maps to 2 and B to 5.
        for (int i = 0; i < ZMPY.length; i++) {

            List<IShareFriendsModel> gmlist = group.get(ZMPY[i]);
            if (gmlist != null && gmlist.size() > 0 && gmlist.get(0) != null) {
                ((IShareFriendsModel) gmlist.get(0)).setHead(ZMPY[i]);
                if (mIndexBar != null) {
                    mIndexBar.put(ZMPY[i], items.size());
                }
                items.addAll(gmlist);
            }

        }
        return items;
    }



    /**
     * True only for "211" or "212"; null or any other value gives false.
     */
    public static boolean isOfficialGroup(String type){
        boolean isOfficialGroup =  TextUtils.equals("211",type) ||
                                   TextUtils.equals("212",type);
        return isOfficialGroup;

    }
}
