/*
 * The result of a profile update: a success flag, the card's mall and template ids, and an error
 * message.
 */
package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** Answer to a profile update. */
public class MiaoCardUpdateProfileInfo implements Serializable {
    public boolean success;
    public long mallId;
    public long templateId;
    public String errMsg;
}
