/*
 * A serializable delivery option with a name, an id, an enabled flag and a tips text.
 */
package com.taobao.shoppingstreets.astore.buy.buness.domain;

import java.io.Serializable;

public class DeliveryStyleModel implements Serializable {

    public String deliveryName;
    public String deliveryId;
    public boolean enabled;
    public String deliveryTips;

}
