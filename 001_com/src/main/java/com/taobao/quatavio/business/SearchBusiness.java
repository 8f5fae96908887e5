/*
 * Builds a place-and-brand search from a NewSearchTipParam. Keyword, city and position are always
 * copied, while mall id and user id are copied only when usable. SearchBusinessListener reports
 * the result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.NewSearchTipParam;

public class SearchBusiness extends MTopBusiness {

    public SearchBusiness(Handler handler, Context context) {
        super(new SearchBusinessListener(handler, context));
    }

    public void query(NewSearchTipParam param) {
        MtopTaobaoTaojieSearchPoiAndBrandRequest request = new MtopTaobaoTaojieSearchPoiAndBrandRequest();
        // The search text is sent as keyWord.
        request.keyWord = param.searchStr;

        // mallId is copied only when positive, so zero or a negative value leaves the request's
        // own default.
        if (param.mallId > 0) {
            request.mallId = param.mallId;
        }

        request.cityCodeOrName = param.cityCodeOrName;
        // A null or empty userId is skipped. A non-numeric one throws inside parseLong, which is
        // caught and printed, and the search still goes out without a user id.
        if (!TextUtils.isEmpty(param.userId)) {
            try {
                request.userId = Long.parseLong(param.userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.posX = param.posX;
        request.posY = param.posY;
        startRequest(request, MtopTaobaoTaojieSearchPoiAndBrandResponse.class);
    }
}
