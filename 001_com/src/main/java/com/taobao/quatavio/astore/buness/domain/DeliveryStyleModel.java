/*
 * Serializable value for one delivery option: id, name, tips and an enabled flag, all public and
 * unchecked.
 */
package com.taobao.quatavio.astore.buness.domain;

import java.io.Serializable;

public class DeliveryStyleModel implements Serializable {
    public String deliveryId;
    public String deliveryName;
    public boolean enabled;
    public String deliveryTips;
}
