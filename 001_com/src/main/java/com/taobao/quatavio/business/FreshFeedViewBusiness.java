/*
 * Reports one user's feed views: doView sends the numeric userId plus all view modes as JSON. The
 * listener shares the same userId and set, and caches them on success.
 */
package com.taobao.quatavio.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.model.FreshViewManager;

import java.util.Set;

public class FreshFeedViewBusiness extends MTopBusiness{
    public Set<FreshViewManager.FreshViewMode> freshViewModes;
    public String userId;

    public FreshFeedViewBusiness(Context context,String userId,Set<FreshViewManager.FreshViewMode> freshViewModes) {
        super(false, true, new FreshFeedViewBusinessListener(null,context,userId,freshViewModes));
        this.userId=userId;
        this.freshViewModes=freshViewModes;
    }

    public void doView(){
        MtopTaobaoTaojieIncFeedViewCountRequest request= new MtopTaobaoTaojieIncFeedViewCountRequest();
        // Long.valueOf throws NumberFormatException for a null or non-numeric userId, so no
        // request is started in that case.
        request.userId = Long.valueOf(userId);
        request.viewRecordString = JSON.toJSONString(freshViewModes);
        startRequest(request, MtopTaobaoTaojieIncFeedViewCountResponse.class);
    }
}
