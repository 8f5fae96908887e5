package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;

public class TimeDeliverTip implements Serializable {

    /**
     * Also read isDefaultAddrInDeliverArea, which decides whether next-day delivery is offered.
     */
    public int timeType;// 0--当日达 1--次日达 (次日是否能使用次日达 取决于isDefaultAddrInDeliverArea)
    public String timeTypDesc;// 沈阳次日达
    public String timeTypeTip;// 更多日期
    public String timeTypePic;// 达观半开区域售罄按钮icon图案url
    public boolean isDefaultAddrInDeliverArea;// true 默认地址包含在当日达和次日达配送范围 false 不包含在当日达配送范围


    public LogisticsAddressinfo defaultAddress;// (可能为null) 默认时间日期 和 当日达配送范围
    public AppointmentDay defaultAppointment;// (可能为null) 默认时间日期 和 当日达配送范围
}
