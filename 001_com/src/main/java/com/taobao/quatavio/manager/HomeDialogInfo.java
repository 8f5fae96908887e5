/*
 * Keeps a record of shown pop-up dialogs as resId and showTime pairs, and converts it to and from
 * a comma-separated string of "resId:showTime" entries. parse builds a fresh instance and feeds
 * each well-formed entry through appendAlreadyShowAd into a LimitedQueue created with limit 20;
 * toString writes the same format back. Both lookups scan the queue one entry at a time.
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;

import com.taobao.quatavio.LimitedQueue;

import java.io.Serializable;
import java.util.Queue;

public class HomeDialogInfo implements Serializable{
    Queue<DialogInfo> alreadyShowList ;
    private final static String AD_REGEX = ",";
    private final static String ATTR_REGEX = ":";
    public HomeDialogInfo(){
        alreadyShowList = new LimitedQueue<DialogInfo>(20);//limit 20 pop ups
    }

    public void appendAlreadyShowAd(DialogInfo dialogInfo){
        alreadyShowList.add(dialogInfo);
    }

    public boolean containsResId(String resId){
        if(alreadyShowList == null || TextUtils.isEmpty(resId)){
            return false;
        }
        for(DialogInfo dialogInfo: alreadyShowList){
            if(dialogInfo == null){
                continue;
            }
            // Calling equals on the non-empty argument means an entry whose resId is null just
            // fails to match.
            if(resId.equals(dialogInfo.resId)){
                return true;
            }
        }
        return false;
    }

    public boolean containsTime(String showTimeStr){
        if(alreadyShowList == null || TextUtils.isEmpty(showTimeStr)){
            return false;
        }
        for(DialogInfo dialogInfo: alreadyShowList){
            if(dialogInfo == null){
                continue;
            }
            if(showTimeStr.equals(dialogInfo.showTime)){
                return true;
            }
        }
        return false;
    }

    /**
     * toString
     * 5249232:1455009654254,5249232:1455009654255...
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for(DialogInfo dialogInfo: alreadyShowList){
            if(dialogInfo == null){
                continue;
            }
            // The separator goes in only once something has been written, so skipped null entries
            // never leave a leading or doubled comma.
            if(stringBuilder.length()!= 0){
                stringBuilder.append(AD_REGEX);
            }
            stringBuilder.append(dialogInfo.toString());
        }
        return stringBuilder.toString();

    }

    public static HomeDialogInfo parse(String dialogInfoStr){
        HomeDialogInfo homeDialogInfo = new HomeDialogInfo();
        if(TextUtils.isEmpty(dialogInfoStr)){
            return homeDialogInfo;
        }
        // String.split drops trailing empty strings, so "a:1,," yields the single segment "a:1".
        String[] adsegements = dialogInfoStr.split(AD_REGEX);
        if(adsegements==null || adsegements.length <=0){
            return homeDialogInfo;
        }
        for(String ad : adsegements){
            String[] segments = ad.split(ATTR_REGEX);
            // Malformed entries are skipped silently: "5249232" and "a:1:2" give the wrong number
            // of parts, and "5249232:" splits to one part because the trailing empty string is
            // dropped.
            if(segments==null || segments.length!=2 || TextUtils.isEmpty(segments[0]) || TextUtils.isEmpty(segments[1])){
                continue;
            }
            homeDialogInfo.appendAlreadyShowAd(new DialogInfo(segments[0], segments[1]));
        }
        return homeDialogInfo;
    }

    public static class DialogInfo{
        private String resId = "";
        private String showTime = "";

        public DialogInfo(String resId, String showTime) {
            this.resId = resId;
            this.showTime = showTime;
        }

        public String getResId() {
            return resId;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        @Override
        public String toString() {
            // For resId 5249232 and showTime 1455009654254 this gives "5249232:1455009654254".
            // parse splits on ":", so a colon inside either value would make that entry
            // unreadable.
            return this.resId+ATTR_REGEX+this.showTime;
        }
    }
}
