/*
 * Serializable reply to feed creation, with the new feed id, an error code, a message and the
 * created item.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class CreateFeedResult implements Serializable {
    public boolean success;
    public long feedId;
    public String errorCode;
    public String message;
    public FreshThingsInfo freshThing;
    /**
     * Error-code string constants; compare by value, since a constant name does not always match
     * its value.
     */
    public static final String NOT_IllGEL = "CHECK_TEXT_FAILED";
    public static final String NOT_TALENT = "NOT_TALENT";

}
