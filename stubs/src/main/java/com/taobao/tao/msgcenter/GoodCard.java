/* Stand-in for the message center classes not in the tree (com.taobao.tao.msgcenter.*): plain. See README. */
package com.taobao.tao.msgcenter;

public class GoodCard {

    public Object getId() {
        return null;
    }
}
