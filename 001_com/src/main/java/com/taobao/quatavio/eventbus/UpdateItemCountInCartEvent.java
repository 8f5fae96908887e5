/*
 * Event object carrying the number of items in the shopping bag, set at construction.
 */
package com.taobao.quatavio.eventbus;

public class UpdateItemCountInCartEvent {
    /**
     * 购物袋中的宝贝数
     */
    public int itemCount;

    public UpdateItemCountInCartEvent(int count) {
        itemCount = count;
    }

    public int getItemCount() {
        return itemCount;
    }
}
