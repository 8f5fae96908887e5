/*
 * Plain holder for a bottom button's title, picture URL, link and tracking value.
 */
package com.taobao.quatavio.service.busness;

import android.text.TextUtils;

public class BottomButtonInfo {
    public String title;
    public String picUrl;
    public String link;
    public String track;

    /**
     * Returns false if any of title, link or picUrl is null or empty; track is not checked.
     */
    public boolean isVild(){
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(link) || TextUtils.isEmpty(picUrl)){
            return false;
        }
        return true;
    }
}
