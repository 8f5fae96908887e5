/*
 * Requests a short link for a URL. The result goes through a CreateShortLinkBusinessListener built
 * from the caller's Handler and Context.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class CreateShortLinkBusiness extends MTopBusiness {
	public CreateShortLinkBusiness(Handler handler, Context context) {
		super(true, false, new CreateShortLinkBusinessListener(handler, context));
    }
	
	public void createShortLink(String url){
		MtopTaobaoShortLinkRequest mtopTaobaoShortLinkRequest = new MtopTaobaoShortLinkRequest();
		mtopTaobaoShortLinkRequest.url = url;
        this.startRequest(mtopTaobaoShortLinkRequest,MtopTaobaoShortLinkResponse.class);
	}
}
