/*
 * Sends the guider tab band background image request. The constructor attaches a listener that
 * reports to the given Handler, and requestGuiderTabBackgroundInfo starts a fresh request whose
 * reply is parsed as MtopGuiderTabBandBackgroundImgGetResponse.
 */
package com.taobao.quatavio.shoppingguide.home.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class MtopGuiderTabBandBackgroundImgGetBusiness extends MTopBusiness {
    public MtopGuiderTabBandBackgroundImgGetBusiness(Handler handler, Context cxt) {
        super(true,false,new MtopGuiderTabBandBackgroundImgGetBusinessListener(handler, cxt));
    }

    public void requestGuiderTabBackgroundInfo(){
        MtopGuiderTabBandBackgroundImgGetRequest request = new MtopGuiderTabBandBackgroundImgGetRequest();
        this.startRequest(request, MtopGuiderTabBandBackgroundImgGetResponse.class);
    }
}
