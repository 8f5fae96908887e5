/*
 * Starts the tab bar image call with a parameterless request and routes its answer through
 * GuiderTabBarImgBusinessListener to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GuiderTabBarImgGetBusiness extends MTopBusiness {

    public GuiderTabBarImgGetBusiness(Handler handler, Context context) {
        super(true, false, new GuiderTabBarImgBusinessListener(handler, context));
    }

    public void requestGuiderTabTipsInfo(){
    	MtopGuiderTabBarImgGetRequest startApp = new MtopGuiderTabBarImgGetRequest();
        super.startRequest(startApp, MtopGuiderTabBarImgGetResponse.class);
    }
}
