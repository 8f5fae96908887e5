/*
 * Public-field model of one action: a scene, an event type, display texts and links, a prompt
 * mode, and coupon-related identifiers.
 */
package com.quanoto.android.startup.promotionpopup.model;

import java.util.List;

public class Action {

    public Scene scene;
    public int eventType;// :1  普通消息
    public String btn;
    public String title;
    public String text;
    public String url;
    public String largeIcon;
    public List<String> legalPage;
    public int promptMode;//:    1  消息通知栏， 2 全屏消息
    public String snapshotId;
    public String sendCouponChannel;

    /**
     * Prints only title, text, url, largeIcon and promptMode; the scene, lists and identifiers are
     * left out of the output.
     */
    @Override
    public String toString() {
        return "Action{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", largeIcon='" + largeIcon + '\'' +
                ", promptMode=" + promptMode +
                '}';
    }
}
