/*
 * Maps one live tab row of live_tab_bean, keyed by tabTagId, with a display name, a count
 * description and a live count; LiveTabDao sorts the tabs by that count.
 */
package com.quanoto.android.miaojie_live_bundle.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "live_tab_bean")
public class LiveTabBean {

    /**
     * This is the table's primary key; because LiveTabDao inserts with IGNORE, a second bean with
     * the same tabTagId leaves the stored row unchanged.
     */
    @PrimaryKey
    private int tabTagId;
//    直播tab名字
    private String name;
    //   底部显示的直播数量描述
    private String countDesc;
//    直播个数
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTabTagId() {
        return tabTagId;
    }

    public void setTabTagId(int tabTagId) {
        this.tabTagId = tabTagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountDesc() {
        return countDesc;
    }

    public void setCountDesc(String countDesc) {
        this.countDesc = countDesc;
    }
}
