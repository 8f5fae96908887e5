/*
 * Sends the recommendation query through QueryUtils.doQuery with one Api constant and parses the
 * reply into QueryGuessResponseData. Its model holds the page of GuessModel items, the hasNext
 * flag, a bucketId and a uuid. The request object's public fields carry the user, mall and paging
 * values. The two static entry points differ only in versionFlag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.model.GuessModel;

import java.io.Serializable;
import java.util.List;

public class QueryGuessService {
    public static class QueryGuessRequest extends RequestParameter{
        public long userId;
        public long mallId;
        public int pageNo;
        public int pageSize;
        public int versionFlag;

        public QueryGuessRequest(long userId, long mallId, int pageNo, int pageSize) {
            this.userId = userId;
            this.mallId = mallId;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        /**
         * The argument order differs from the four-argument constructor: versionFlag comes before
         * pageNo and pageSize.
         */
        public QueryGuessRequest(long userId, long mallId, int versionFlag, int pageNo, int pageSize) {
            this.userId = userId;
            this.mallId = mallId;
            this.versionFlag = versionFlag;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }
    public static class QueryGuessResponse implements Serializable {
        public String bucketId;
        public List<GuessModel> list;
        public boolean hasNext;
        public String uuid;
    }

    public static class QueryGuessResponseData implements Serializable{
        public QueryGuessResponse model;

    }

    /**
     * Uses the four-argument constructor, so versionFlag keeps the int default 0.
     */
    public static void doQuery(long uid, long mId,int pageNo, int pageSize, CallBack callBack){
        QueryGuessRequest param = new QueryGuessRequest(uid,mId,pageNo,pageSize);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_qryrecommendinfo_2,param,callBack, QueryGuessResponseData.class);
    }

    /**
     * Sets versionFlag to 1; for example, doQueryNew(7, 9, 2, 20) builds userId 7, mallId 9,
     * versionFlag 1, pageNo 2 and pageSize 20.
     */
    public static void doQueryNew(long uid, long mId,int pageNo, int pageSize, CallBack callBack){
        QueryGuessRequest param = new QueryGuessRequest(uid,mId,1,pageNo,pageSize);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_qryrecommendinfo_2,param,callBack, QueryGuessResponseData.class);
    }
}
