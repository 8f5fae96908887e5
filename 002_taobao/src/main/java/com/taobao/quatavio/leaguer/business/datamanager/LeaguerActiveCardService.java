/*
 * Activates a card. activite takes the card number, an answer and its question, and a mobile
 * number, then packs them into a LeaguerActiveCardRequest. It passes that request with
 * LeaguerActiveCardResponse.class to QueryUtils.doQuery under the activityCard Api key. The
 * reply's model echoes the card number and gives mall and template details plus a success flag.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class LeaguerActiveCardService {
    /**
     * The order is cardNo, answer, question, mobile, with answer before question, and the
     * constructor uses the same order. Because all four are Strings, swapping two of them still
     * compiles but sends each value in the other's field. The mobile becomes recommendMobile.
     */
    public static void activite(String cardNo, String answer, String question, String mobile, CallBack callBack) {
        LeaguerActiveCardRequest request = new LeaguerActiveCardRequest(cardNo, answer, question, mobile);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_cardinstance_activityCard, request, callBack, LeaguerActiveCardResponse.class);
    }


    public static class LeaguerActiveCardRequest extends RequestParameter {
        public String cardNo;
        public String answer;
        public String question;
        public String recommendMobile;

        public LeaguerActiveCardRequest(String cardNo, String answer, String question, String recommendMobile) {
            this.cardNo = cardNo;
            this.answer = answer;
            this.question = question;
            this.recommendMobile = recommendMobile;
        }
    }

    public static class LeaguerActiveCardResponse implements Serializable {
        public LeaguerActiveCardResponseData model;
    }

    public static class LeaguerActiveCardResponseData implements Serializable {
        public long mallId;
        public String templateId;
        public String cardNo;
        public String mallName;
        /**
         * A separate flag inside model, so a reply can carry a model whose success is false.
         */
        public boolean success;
    }
}
