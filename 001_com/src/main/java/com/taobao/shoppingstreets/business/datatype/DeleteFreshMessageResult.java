/*
 * Serializable reply to a message delete, with an int result and a success flag.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class DeleteFreshMessageResult implements Serializable {
    public int result;
    public boolean success;
}
