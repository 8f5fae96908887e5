/*
 * Wraps the card-template-level query. The constructor binds a
 * MiaoCardGetCardTemplateLevelBusinessListener to the caller's Handler. query builds the request
 * for one mall and starts it with the expected response class.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplatelevel.MtopTaobaoXlifeCardGetCardTemplateLevelRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplatelevel.MtopTaobaoXlifeCardGetCardTemplateLevelResponse;

/**
 * 获取会员卡等级特权列表
 */
public class MiaoCardGetCardTemplateLevelBusiness extends MTopBusiness {
    public MiaoCardGetCardTemplateLevelBusiness(Handler handler, Context context){
        super(false, false, new MiaoCardGetCardTemplateLevelBusinessListener(handler, context));
    }
    public void query(long mallId) {
        MtopTaobaoXlifeCardGetCardTemplateLevelRequest request = new MtopTaobaoXlifeCardGetCardTemplateLevelRequest();
        // mallId is the only request field set, and nothing checks its value before sending.
        request.mallId = mallId;
        startRequest(request, MtopTaobaoXlifeCardGetCardTemplateLevelResponse.class);
    }
}
