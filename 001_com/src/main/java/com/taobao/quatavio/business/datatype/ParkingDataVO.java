/*
 * Bundles the parking session, the feature switches, the slot counts and a parking plan into one
 * object, along with the URL of a marketing banner.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import com.taobao.shoppingstreets.business.datatype.ParkingPlanDetail;

public class ParkingDataVO implements Serializable {
    public ParkingDataInfo parkingData;
    public ParkingConfigV0Info parkingConfigVO;
    public SlotCountModelInfo slotCountVO;
    public ParkingPlanDetail parkingPlanDetail;
    //底部数据
    public String marketingBannerUrl;
}
