/*
 * Posts the fast-buy create-order outcome to the handler: 80116 with the return message on error,
 * 80114 with the response data when that data holds a model, and 80115 otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FastBuyCreateOrderBusinessListener  extends MTopBusinessListener{

    public FastBuyCreateOrderBusinessListener(Handler handler,Context context){
        super(handler,context);

    }


    @Override
    public void onError(MtopResponse response, Object obj) {
        // The error message is never null, because an empty string replaces a missing return
        // message.
        String msg = new String();
        if(response.getRetMsg() !=null)
        {
            msg = response.getRetMsg();
        }
        Message message = mHandler.obtainMessage(80116,msg);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        // success is set to true on every data object that exists, so in the check below only
        // model presence decides between 80114 and 80115. Example: data present with getModel()
        // null gives 80115 with that data as the object, and no data at all gives 80115 with null.
        MtopTaobaoXlifeFastBuyCreateOrderResponseData model = null;
        int messageID = 80115;
        if (baseOutDo!= null && baseOutDo instanceof MtopTaobaoXlifeFastBuyCreateOrderResponse)
        {
            MtopTaobaoXlifeFastBuyCreateOrderResponse objResponse = (MtopTaobaoXlifeFastBuyCreateOrderResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                model = objResponse.getData();
                model.success = true;
            }

        }

        if(model!= null && model.getModel() != null &&model.success )
            messageID = 80114;

        Message message = mHandler.obtainMessage(messageID,model);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
