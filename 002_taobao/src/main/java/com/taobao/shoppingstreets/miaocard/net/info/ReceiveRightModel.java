package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** Answer to receiving a right: the right instance now held. */
public class ReceiveRightModel implements Serializable {
    public boolean success;
    public long rightsInstantId;
}
