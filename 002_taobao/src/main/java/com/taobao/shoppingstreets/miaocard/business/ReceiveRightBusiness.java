/*
 * Wraps the rights-receiving request. The constructor binds a ReceiveRightBusinessListener to the
 * caller's Handler, passing true as the first superclass flag, unlike the other businesses here.
 * receiveRight sends one rights snapshot id.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.receiveright.MtopTaobaoXlifeCardReceiveRightsRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.receiveright.MtopTaobaoXlifeCardReceiveRightsResponse;

public class ReceiveRightBusiness  extends MTopBusiness {
    public ReceiveRightBusiness(Handler handler, Context context){
        super(true, false, new ReceiveRightBusinessListener(handler, context));
    }
    public void receiveRight(long rightsSnapShotId) {
        MtopTaobaoXlifeCardReceiveRightsRequest request= new MtopTaobaoXlifeCardReceiveRightsRequest();
        // The snapshot id is the only request field set.
        request.rightsSnapShotId = rightsSnapShotId;
        startRequest(request, MtopTaobaoXlifeCardReceiveRightsResponse.class);
    }
}
