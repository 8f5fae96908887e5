/*
 * Serializable model for one delivery date: a day label and a list of time slots, each with time
 * text, tips and an enabled flag.
 */
package com.taobao.quatavio.astore.buness.domain;

import java.io.Serializable;
import java.util.List;

public class DeliveryTimeModel implements Serializable {
    public String deliveryDate;
    public String deliveryDay;
    public List<DeliveryTimeData> deliveryTimes;

    /**
     * Static, so slots serialize without an enclosing DeliveryTimeModel.
     */
    public static class DeliveryTimeData implements Serializable {
        public String time;
        public String tips;
        public boolean enabled;
    }
}
