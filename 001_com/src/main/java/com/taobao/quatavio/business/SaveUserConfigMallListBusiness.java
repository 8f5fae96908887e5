/*
 * Saves a user's chosen malls for a city. The user id, a city code or name and a mallIds string go
 * into one request, and SaveUserConfigMallListBusinessListener posts its outcome to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class SaveUserConfigMallListBusiness extends MTopBusiness {
    public SaveUserConfigMallListBusiness(Handler handler, Context context) {
        // Both flags are false here, whereas the other Handler-based classes pass false, true.
        super(false, false, new SaveUserConfigMallListBusinessListener(handler, context));
    }
    public void query(long tbUserId, String cityCodeOrName, String mallIds){
        MtopTaobaoTaojieSaveUserConfigMallsRequest request = new MtopTaobaoTaojieSaveUserConfigMallsRequest();
        request.tbUserId=tbUserId;
        request.cityCodeOrName=cityCodeOrName;
        request.mallIds=mallIds;
        startRequest(request, MtopTaobaoTaojieSaveUserConfigMallsResponse.class);
    }
}
