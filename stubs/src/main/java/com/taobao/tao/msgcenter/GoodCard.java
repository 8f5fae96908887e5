/* Stand-in for the message center classes not in the tree (com.taobao.tao.msgcenter.*): plain. See README. */
package com.taobao.tao.msgcenter;

/** A goods card chosen in the message center: the item id. */
public class GoodCard {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
