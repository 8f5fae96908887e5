/*
 * Sends a request that deletes all fresh messages; DeleteAllMessageListener reports the outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class DeleteAllMessageBusiness extends MTopBusiness {

    public DeleteAllMessageBusiness(Handler handler, Context context) {
        super(false, true, new DeleteAllMessageListener(handler, context));
    }

    public void delete(){
        // The request carries no parameters.
        MtopTaobaoTaojieFreshDeleteAllRequest request = new MtopTaobaoTaojieFreshDeleteAllRequest();
        startRequest(request, MtopTaobaoTaojieFreshDeleteAllResponse.class);
    }
}
