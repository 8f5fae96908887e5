/*
 * Share-goods view data with a sub-description line and promotion tags, each tag a left/right text
 * pair; activityTags starts as an empty list.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MJShareGoodsMsgVO extends ShareGoodsMsgVO {
    @NonNull
    public List<ActivityTag> activityTags = new ArrayList<>();

    /** The line under the title. */
    public String subDesc;

    public static class ActivityTag {
        public String leftStr;
        public String rightStr;

        public ActivityTag(String leftStr, String rightStr) {
            this.leftStr = leftStr;
            this.rightStr = rightStr;
        }

    }
}
