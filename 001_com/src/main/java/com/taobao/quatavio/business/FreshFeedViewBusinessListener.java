/*
 * Handles the view-count reply by refreshing the local view cache. The cache is written only when
 * the reply's data reports success and the stored set is non-empty. Errors and failed replies
 * leave the cache as it was.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.FreshViewManager;

import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FreshFeedViewBusinessListener extends MTopBusinessListener {
    public Set<FreshViewManager.FreshViewMode> freshViewModes;
    public String userId;

    public FreshFeedViewBusinessListener(Handler inHandler, Context context,String userId,Set<FreshViewManager.FreshViewMode> freshViewModes) {
        super(inHandler, context);
        this.userId=userId;
        this.freshViewModes=freshViewModes;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        boolean success=false;
        MtopTaobaoTaojieIncFeedViewCountResponse resultData=null;
        // instanceof is false for null, so null data and any other response type both leave
        // success false.
        if(data!=null && data instanceof MtopTaobaoTaojieIncFeedViewCountResponse){
            resultData=(MtopTaobaoTaojieIncFeedViewCountResponse)data;
            if(resultData.getData()!=null){
                success = resultData.getData().success;
            }
        }
        if(success){
            // When FreshFeedViewBusiness builds this listener, the set is the same object that
            // business sent, so changes made to it before the reply arrives are cached too.
            if(freshViewModes!=null && freshViewModes.size()>0){
                //刷新缓存
                FreshViewManager.getInstance().putCache(userId,freshViewModes);
            }

        }
    }

    @Override
    public void onError(MtopResponse response, Object handler) {

    }
}
