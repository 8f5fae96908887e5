/*
 * Parameters for a parking charge request, naming the mall, the user, the car and the cards or
 * codes involved.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ParkChargeParam implements Serializable {
    public String carNo;
    public long mallId;
    public String memberCardId;
    public String parkingCardId;
    public String phoneNumber;
    public String shoppingCode;
    public long userId;
}
