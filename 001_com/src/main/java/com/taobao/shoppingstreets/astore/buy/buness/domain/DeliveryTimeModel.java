/*
 * A serializable delivery schedule for one day, with weekday and date labels and a list of time
 * slots; each slot has an enabled flag and tips.
 */
package com.taobao.shoppingstreets.astore.buy.buness.domain;

import java.io.Serializable;
import java.util.List;

public class DeliveryTimeModel implements Serializable {

    public String deliveryDay;//周几
    public String deliveryDate;//日期

    public List<DeliveryTimeData> deliveryTimes;

    public static class DeliveryTimeData implements Serializable {
        public String time;
        public boolean enabled;
        public String tips;

    }
}
