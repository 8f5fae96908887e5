/*
 * One privilege cycle, holding the quans coupons available in it together with an int state and
 * its description.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.CouponInfo;

public class PrivilegeCycleInfo implements Serializable {
    public boolean current;
    public String name;
    public ArrayList<CouponInfo> quans;
    public int state;
    public String stateDesc;
    public String unit;
}
