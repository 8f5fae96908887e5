/*
 * Serializable holder of a cart item's receipt way, cart item id, color and size.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class AttributeMapInfo implements Serializable {
    /**1-云管件 2-自提*/
    public int receiptWay;
    public int shoppingCartItemId;
    public String color;
    public String size;
}
