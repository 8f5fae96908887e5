package com.quanoto.android.startup.promotionpopup;

import com.taobao.quatavio.LimitedQueue;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Queue;

/**
 * Keeps a record of popups already shown, each a resource id paired with a show time, and turns it
 * into one string and back. parse splits the string on "," into entries and each entry on ":" into
 * id and time. toString writes that same format back, so parse can read a saved record as long as
 * no id or time contains "," or ":". containsResId and containsTime search the record by either
 * field.
 */
public class HomeDialogInfo implements Serializable {
    private static final String AD_REGEX = ",";
    private static final String ATTR_REGEX = ":";

    /**
     * 已展示弹窗的记录
     */
    Queue<DialogInfo> alreadyShowList = new LimitedQueue<>(20);

    public void appendAlreadyShowAd(DialogInfo dialogInfo) {
        // Appends to the queue, which was created with a limit argument of 20.
        alreadyShowList.add(dialogInfo);
    }

    public static class DialogInfo {


        private String resId;
        private String showTime;

        public DialogInfo(String resId, String showTime) {
            this.resId = resId;
            this.showTime = showTime;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            // Writes one entry as resId:showTime, the shape parse expects.
            stringBuilder.append(resId).append(ATTR_REGEX).append(showTime);
            return stringBuilder.toString();
        }
    }

    public static HomeDialogInfo parse(String str) {
        HomeDialogInfo homeDialogInfo = new HomeDialogInfo();
        if (TextUtils.isEmpty(str)) {
            return homeDialogInfo;
        }

        String[] divides = str.split(AD_REGEX);
        if (divides != null && divides.length > 0) {
            String[] attrs;
            for (String adEntity : divides) {
                attrs = adEntity.split(ATTR_REGEX);
                // An entry is skipped unless it has exactly two non-empty parts. Example:
                // "a:1,b,c:2:3,d:" keeps only a:1. "b" has one part, "c:2:3" has three, and "d:"
                // splits to just "d" because split drops trailing empty strings.
                if (attrs != null && attrs.length == 2 && !TextUtils.isEmpty(attrs[0]) && !TextUtils.isEmpty(attrs[1])) {
                    homeDialogInfo.appendAlreadyShowAd(new HomeDialogInfo.DialogInfo(attrs[0], attrs[1]));
                }
            }
        }
        return homeDialogInfo;
    }

    /**
     * 判断是否已经展示在弹窗展示表中了
     */
    public boolean containsTime(String showTime) {
        // The field is non-final, so a null list is tolerated, and an empty time never matches.
        if (alreadyShowList == null || TextUtils.isEmpty(showTime)) {
            return false;
        }
        for (DialogInfo dialogInfo : alreadyShowList) {
            if (dialogInfo != null && showTime.equals(dialogInfo.showTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该广告位是否已经展示过弹窗了
     */
    public boolean containsResId(String resId) {
        if (alreadyShowList == null || TextUtils.isEmpty(resId)) {
            return false;
        }
        for (DialogInfo dialogInfo : alreadyShowList) {
            if (dialogInfo != null && resId.equals(dialogInfo.resId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (DialogInfo dialogInfo : alreadyShowList) {
            if (dialogInfo != null) {
                // A separator goes before each entry except the first, and a null entry leaves no
                // stray comma.
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(AD_REGEX);
                }
                stringBuilder.append(dialogInfo.toString());
            }
        }
        return stringBuilder.toString();
    }
}
