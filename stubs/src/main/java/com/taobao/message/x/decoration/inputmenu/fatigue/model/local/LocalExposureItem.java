/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.inputmenu.fatigue.model.local;

/** How often a resource was shown in one period (minute, day, week or month index). */
public class LocalExposureItem {
    public int index;
    public int count;

    public LocalExposureItem() {
    }

    public LocalExposureItem(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
