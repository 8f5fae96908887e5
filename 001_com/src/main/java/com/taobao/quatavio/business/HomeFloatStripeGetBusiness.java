/*
 * Starts the float stripe call for one page. It fills the user id and mall id from PersonalModel
 * and the page id from the argument, and routes answers to HomeFloatStripeGetListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.PersonalModel;

public class HomeFloatStripeGetBusiness extends MTopBusiness {

    public HomeFloatStripeGetBusiness(Handler handler, Context context) {
        super(true, false, new HomeFloatStripeGetListener(handler, context));
    }

    public void requestFloatStripeInfo(int pageId){
    	HomeFloatStripeGetRequest startApp = new HomeFloatStripeGetRequest();
    	startApp.setUserId(String.valueOf(PersonalModel.getInstance().getTbUserId()));
    	// All three ids go out as strings, so a pageId of 3 is sent as "3".
    	startApp.setPageId(String.valueOf(pageId));
        startApp.setMallId(String.valueOf(PersonalModel.getInstance().getLastVisitMallId()));
        super.startRequest(startApp, HomeFloatStripeGetResponse.class);
    }
}
