/*
 * Data holder for one prompt returned by the touch-hit query: its text, icon, link and button, the
 * pages where it may show, and the scene that produced it.
 */
package com.taobao.quatavio.behavior;

import java.util.List;

public class Action {
    public String title;
    public String text;
    public String largeIcon;  //大图标
    public String url;
    /**
     * BehaviorManager shows a prompt only when this is 1 or 2; other values are dropped without
     * being shown.
     */
    public int promptMode;
    public int eventType;  //事件类型

    public List<String> legalPage;   // 合法地点
    public Scene scene;  // 场景信息
    public String snapshotId;
    public String sendCouponChannel;
    public String btn;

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
