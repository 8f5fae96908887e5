/*
 * Fetches the activation question for a card. getQuestions wraps the card number and passes it
 * with LeaguerGetQuestionResponse.class to QueryUtils.doQuery under the getActivityInfo Api key.
 * The model returns the question and answer, the mall and template ids, and its own success,
 * errCode and errMsg. The question string matches the question parameter of
 * LeaguerActiveCardService.activite.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class LeaguerGetQuestionService {

    public static void getQuestions(String cardNo, CallBack callBack) {
        LeaguerGetQuestionRequest request = new LeaguerGetQuestionRequest(cardNo);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_cardinstance_getActivityInfo, request, callBack, LeaguerGetQuestionResponse.class);
    }


    public static class LeaguerGetQuestionRequest extends RequestParameter {
        public String cardNo;

        public LeaguerGetQuestionRequest(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class LeaguerGetQuestionResponse implements Serializable {
        public LeaguerGetQuestionResponseData model;
    }

    public static class LeaguerGetQuestionResponseData implements Serializable {
        public long mallId;
        public String templateId;
        public String question;
        public String answer;
        /**
         * Errors can be reported inside model through success, errCode and errMsg, in addition to
         * whatever the callback itself reports.
         */
        public boolean success;
        public String errCode;
        public String errMsg;
    }
}
