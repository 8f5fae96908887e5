/*
 * Lists the shops a card template applies to. queyShops sets templateId on a new SuitShopsRequest
 * and passes it with SuitShopsResponse.class to QueryUtils.doQuery under the
 * getstoresbycardtemplateid Api key. The reply's model is an ArrayList of SuitShopsModel, the
 * element type LeaguerSuitableShopListAdapter takes; that adapter reads only id, name and mainPic
 * from each model.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaguerSuitShopsService {

    /**
     * templateId is a long here, while LeaguerActiveCardResponseData and
     * LeaguerGetQuestionResponseData hold it as a String. A value from those replies must be
     * parsed first, and Long.parseLong throws on non-numeric text.
     */
    public static void queyShops(long templateId, CallBack callBack) {
        SuitShopsRequest request = new SuitShopsRequest();
        request.templateId = templateId;
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getstoresbycardtemplateid, request, callBack, SuitShopsResponse.class);
    }

    public static class SuitShopsRequest extends RequestParameter {
        public long templateId = 0;

    }

    public static class SuitShopsResponse implements Serializable {
        /**
         * Declared as ArrayList, the same type as the adapter's constructor parameter, so it can
         * be passed in directly.
         */
        public ArrayList<SuitShopsModel> model;
    }

    public static class SuitShopsModel implements Serializable {
        public long id;
        public long city;
        public String subName;
        public String perPrice;
        public long backCategoryIds;
        /**
         * Coordinates are strings here, unlike the Double posX and posY in
         * GetMemberRightDetailService.StoreInfo.
         */
        public String posX;
        public String posY;
        public String floorName;
        public String doorNumber;
        public int cashMode;
        public long tbUserId;
        public String tbUserNick;
        public long brandStoreId;
        public String brandStoreName;
        public String gdBuildingId;
        public String businessHoursStart;
        public String businessHoursEnd;
        public long siteId;
        public String siteName;
        public String fullAddress;
        public String outStoreId;
        public int type;
        public int status;
        public String floorNumber;
        public String categroyId;
        public String categroyName;
        public String provName;
        public String cityName;
        public String prov;
        public String districtName;
        public String district;
        public String description;
        public String businessHours;
        public String address;
        public String contactPhone;
        public String connectPhone;
        public boolean supportPayBill;
        public String title;
        public String name;
        public String mainPic;

    }
}
