/*
 * Sends a request that deletes one fresh message by id; DeleteFreshMessageBusinessListener reports
 * the outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class DeleteFreshMessageBusiness extends MTopBusiness {

    public DeleteFreshMessageBusiness(Handler handler, Context context) {
        super(false, true, new DeleteFreshMessageBusinessListener(handler, context));
    }

    public void doDeleteMessage(String id){
        MtopTaobaoTaojieFreshDeleteRequest request = new MtopTaobaoTaojieFreshDeleteRequest();
        request.id = id;
        // The response is parsed as the delete-all response type, which is the type
        // DeleteFreshMessageBusinessListener checks for.
        startRequest(request, MtopTaobaoTaojieFreshDeleteAllResponse.class);
    }
}
