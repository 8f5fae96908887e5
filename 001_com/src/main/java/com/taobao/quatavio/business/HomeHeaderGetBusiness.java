/*
 * Starts the home header call with a parameterless request and sends its answer through
 * HomeHeaderGetBusinessListener to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class HomeHeaderGetBusiness extends MTopBusiness {

    public HomeHeaderGetBusiness(Handler handler, Context context) {
        super(false, true, new HomeHeaderGetBusinessListener(handler, context));
    }

    public void getHomePageData(){
    	HomeHeaderGetRequest startApp = new HomeHeaderGetRequest();
        super.startRequest(startApp, HomeHeaderGetResponse.class);
    }
}
