/*
 * Asks the server whether the logged-in user follows a shop, with HasAttentionBusinessListener
 * turning the reply into a Handler message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.PersonalModel;

/**
 * public class MtopHasAttentionBusiness
 *         这个类用于获取 当前登录用户是否关注（收藏）了某个物件（店铺、商品）
 */

public class MtopHasAttentionBusiness extends MTopBusiness {
    public MtopHasAttentionBusiness(Handler mHandler, Context context){
        super(false, true, new HasAttentionBusinessListener(mHandler, context));
    }

    /**
     * 判断当前用户是否关注了 某个店铺
     * @param counterId
     */
    public void hasAttentionShop(long counterId){
        MtopHasAttentionRequest request = new MtopHasAttentionRequest();
        request.setCounterId(counterId);
        // The user id is read from PersonalModel when the request is built; the caller does not
        // pass it in.
        request.setUserId(PersonalModel.getInstance().getTbUserId());

        startRequest(request, MtopHasAttentionResponse.class);
    }


}
