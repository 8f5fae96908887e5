/*
 * Processor for creating a new group. Instead of loading members, fetchData opens the friends list
 * page by URL and finishes the current activity 300 ms later; doAction does nothing.
 */
package com.taobao.quatavio.processor;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.CreateNormalGroupChatBusiness;
import com.taobao.quatavio.business.QueryFansListBusiness;
import com.taobao.quatavio.nav.NavUtil;

/**新建群组
 */

public class IMGroupCreateProcessor extends IMGroupAbsProcessor {

    private CreateNormalGroupChatBusiness createNormalGroupChatBusiness;
    private QueryFansListBusiness mQueryFansListBusiness;
    public IMGroupCreateProcessor(BaseActivity baseActivity, String targetId, IMGroupOperationType operationType) {
        super(baseActivity, targetId, operationType);
    }

    @Override
    public void fetchData() {

        // open the friends list page, then close this screen shortly after
        String url = "https://mall.example/im/friends/list?" + "sfmk" + "=2";

        NavUtil.startWithUrl(baseActivity, url);
        // getHandler() returns null when no activity is held, so fetchData needs a non-null
        // activity. The finish runs on the activity's handler 300 ms after the navigation call,
        // and the activity field is checked again at that point.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(baseActivity!=null){
                    baseActivity.finish();
                }
            }
        },300);
    }

    @Override
    public void doAction() {
    }
}
