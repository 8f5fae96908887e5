/*
 * Builds request parameter objects and hands each to QueryUtils.doQuery, together with an Api
 * constant, the caller's CallBack and the class the reply is parsed into. Three calls are offered:
 * open cities, malls of a city by city code, and stores by city id. None of them returns a value,
 * so results arrive only through the CallBack. The request types extend RequestParameter and carry
 * their data in public fields.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.QueryCityListResponse;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.business.datatype.UserLoginInfo;

import java.io.Serializable;

public class QueryCityAndMallsService {

    /**
     * Has no fields of its own; getCityList sends it with nothing set.
     */
    public static class QueryCityListRequest extends RequestParameter {

    }

    public static class QueryCityAndMallsRequest extends RequestParameter {
        public String cityCode;
        public long loginUserId;
        public String posX;
        public String posY;
        /**
         * Stays 0 when one of the two constructors that do not take it is used.
         */
        public int memberType;

        /**
         * Sets the position but leaves memberType at 0.
         */
        public QueryCityAndMallsRequest(String cityCode, long loginUserId, String posX, String posY) {
            super();
            this.cityCode = cityCode;
            this.loginUserId = loginUserId;
            this.posX = posX;
            this.posY = posY;
        }

        public QueryCityAndMallsRequest(String cityCode, long loginUserId, int memberType) {
            super();
            this.cityCode = cityCode;
            this.loginUserId = loginUserId;
            this.memberType = memberType;
        }

        /**
         * Leaves posX and posY null and memberType at 0.
         */
        public QueryCityAndMallsRequest(String cityCode, long loginUserId) {
            super();
            this.cityCode = cityCode;
            this.loginUserId = loginUserId;
        }
    }


    public static class QueryMallsByCityRequest extends RequestParameter {


        /**
         * Both ids are strings here; getMallsByCity passes null for userId when no user is logged
         * in.
         */
        public String cityId;
        public String userId;


        public QueryMallsByCityRequest(String cityId, String userId) {
            this.cityId = cityId;
            this.userId = userId;
        }

    }

    /**
     * Reply type for getCityMalls: a success flag plus the mall list.
     */
    public static class CityAndMallsResponseData implements Serializable {

        public boolean success;
        public MallListInfo data;

    }


    public void getCityList(CallBack call) {
        QueryCityListRequest queryRequest = new QueryCityListRequest();
        QueryUtils.doQuery(Api.mtop_alibaba_mos_app_storepage_queryOpenCities, queryRequest, call
                , QueryCityListResponse.class);
    }


    /**
     * No constructor takes all four values, so the memberType constructor is used and posX and
     * posY are then set by hand.
     */
    public void getCityMalls(String cityCode, long loginUserId, String posX, String posY, int memberType, CallBack call) {
        QueryCityAndMallsRequest queryRequest = new QueryCityAndMallsRequest(cityCode,
                loginUserId
                , memberType);
        queryRequest.posX = posX;
        queryRequest.posY = posY;
        QueryUtils.doQuery(Api.mtop_taobao_taojie_queryMallByCityCode, queryRequest, call
                , CityAndMallsResponseData.class);
    }

    public void getMallsByCity(String cityId, CallBack call) {
        // Login state is read from the UserLoginInfo singleton at call time, so a logged-out user
        // gives a null userId.
        String userId = UserLoginInfo.getInstance().isLogin() ? UserLoginInfo.getInstance()
                .getUserId() : null;
        QueryMallsByCityRequest queryRequest = new QueryMallsByCityRequest(cityId, userId);

        QueryUtils.doQuery(Api.mtop_alibaba_mos_app_storepage_queryStoresByCityId,
                queryRequest, call,
                QueryMallsByCityResponse.class);
    }

}
