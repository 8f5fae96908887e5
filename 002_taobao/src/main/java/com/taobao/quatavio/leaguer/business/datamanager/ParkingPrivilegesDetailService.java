/*
 * Describes the parking privileges detail reply (banner, member level, usage notes, binding state,
 * per-level ParkingRights and ParkTicket entries) and a request holding a mall id and channel. One
 * static doQuery sends any RequestParameter to the parking privileges detail API through
 * QueryUtils.doQuery. The response class is chosen by the caller, so
 * ParkingPrivilegesDetailResponse is used only when passed in.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingPrivilegesDetailService {

    public static class ParkTicket implements Serializable {
        public String title;
        public String desc;
        public String url;
        public boolean showAsButton;
    }

    public static class ParkingRights implements Serializable {
        public String description;
        public int level;
        public String levelDesc;
        public int moneyPerHour;
        public int usePerDay;
        public int parkingHour;//停车时间
        public boolean levelMatch;

    }

    public static class ParkingPrivilegesDetailModel implements Serializable{
        public String banner;
        public int memberLevel;
        public ArrayList<String> usageNoteList;//停车券说明
        public boolean binding;//是否绑定
        public boolean phoneMatch;
        public String gdBuildingId;//IC卡绑定需要传参给高德map的参数
        public String gdSourceIds;
        public int parkingHour;
        public String privilegeDesc;
        public long parkingMoney;
        public String couponTip;
        public ArrayList<ParkingRights> memberPrivilege;
        public ArrayList<ParkTicket> parkingTicket;
    }

    public static class ParkingPrivilegesDetailResponse implements Serializable{
        public ParkingPrivilegesDetailModel model;
    }

    public static class ParkingPrivilegesDetailRequest extends RequestParameter{
        public long mallId;
        public String channel;
    }

    /**
     * Accepts any RequestParameter, not only ParkingPrivilegesDetailRequest, so the caller must
     * set mallId and channel itself; the callback receives the result.
     */
    public static void doQuery(RequestParameter params, Class clazz, CallBack callback) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_parkingPrivilegesDetail, params, callback, clazz);
    }

}
