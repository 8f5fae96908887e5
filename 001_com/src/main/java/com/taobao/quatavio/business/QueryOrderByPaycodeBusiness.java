/*
 * Sends an order lookup by pay codes, tagged with an app name and a tab code, through
 * MTopBusiness; the listener built in the constructor reports the outcome to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryOrderByPaycodeBusiness extends MTopBusiness {

    public QueryOrderByPaycodeBusiness(Handler handler, Context context){
        super(false, false, new QueryOrderByPaycodeBusinessListener(handler, context));
    }

    public void query( String appName,String payCodes,String tabCode){
        MtopO2oOrderManagerQueryOrderByPaycodeRequest request = new MtopO2oOrderManagerQueryOrderByPaycodeRequest();
        request.appName = appName;
        request.payCodes = payCodes;
        request.tabCode = tabCode;
        startRequest(request, MtopO2oOrderManagerQueryOrderByPaycodeResponse.class);
    }
}
