package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ParkingRecordInfo implements Serializable {
    public long id;
    /**
     * An unset type reads as 0, which the code list treats as awaiting payment.
     */
    public int type; //0: 待支付(未离场，支付过)；1:待支付(已离场)； 2:已免费 3:已支付  {订单状态:0:等待支付  1:已支付(可以补录)  2:已支付(不可以补录)  3:逾期结束  4:逾期状态  5:补录核销}
    public String carNo;
    public String parkingDuration;
    public String originalFee;
    public String discountFee;
    public String discountValue;
    public long seqId;
    public String parkingCardId;

}
