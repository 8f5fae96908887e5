/*
 * Gathers a user's parking state: remembered and recent plate numbers, the car's parking state,
 * the nested ParkingDataVO, free-parking and promotion texts, and where the car was pinned or
 * located. Two switches say which ways of recording the location are supported.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.ParkedLocationInfo;

public class ParkingStateDataInfo implements Serializable {
    public boolean hasHistoryCarNo;
    public String lastestCarNo;
    public String remeberedCarNo;
    public String remeberedParkingCardId;
    public ArrayList<String> historyCarNoList;
    public int carParkingState; //  0:（车辆进入且未支付）  1:（车辆进入且已支付）  2:（车辆已离开）
    public int viewState;
    public ParkingDataVO parkingDataVO;
    public String gdMallId;  // 高德的商圈id
    public boolean hasPinnedLocation;
    public boolean isFreePark;
    public String carPaymentPromotionStr;
    public String carPinPromotionStr;
    public String carPinPromotionIconUrl;
    public String carPaymentPromotionIconUrl;

    /**
     * Only historyCarNoList is set here, to an empty list. Every other reference field starts
     * null, so check parkingDataVO, pinnedPackLocation and parkedLocationInfo before use.
     */
    public ParkingStateDataInfo() {
        historyCarNoList = new ArrayList<String>();
    }

    public PinnedPackLocation pinnedPackLocation;

    public boolean supportViedoParkLocation;
    public boolean supportPinParkLocation;

    public ParkedLocationInfo parkedLocationInfo;

}
