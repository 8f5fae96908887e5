/*
 * Fetches the header data for a mall page with static calls rather than the Handler-based business
 * classes: queryHeader fills a MiaoBuHeaderRequest and passes it, the API constant and the
 * response class to QueryUtils.doQuery, which reports to the given CallBack. The nested types are
 * the request parameters and the serializable response shape.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.ApiEx;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.business.datatype.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** 
* 查询秒步首页头部信息
*/
public class QueryMiaoBuHeaderService {

    public static void queryHeader(long userId, long mallId, CallBack callBack) {
        MiaoBuHeaderRequest request = new MiaoBuHeaderRequest();
        request.mallId = mallId;
        request.userId = userId;
        QueryUtils.doQuery(ApiEx.mtop_taobao_taojie_qrymiaobuheader, request, callBack, MiaoBuHeaderResponse.class);
    }

    /**
     * Carries the mall and user ids; any other request settings come from RequestParameter.
     */
    public static class MiaoBuHeaderRequest extends RequestParameter {
        public long mallId;
        public long userId;
    }

    /**
     * Outer object named to doQuery as the class to decode into; the header payload sits in model.
     */
    public static class MiaoBuHeaderResponse implements Serializable {
        public MiaoBuHeaderModel model;
    }

    public static class MiaoBuHeaderModel implements Serializable {
        public ArrayList<TagInfo> feedTagList; //TAG列表
        public MallListInfo.MallItemInfo poiInfo; // 秒步信息
        public ArrayList<UserInfo> userList; //申请达人列表
        public long onlineCount; //在线人数
    }
}
