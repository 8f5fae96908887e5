/*
 * Requests floating-stripe info for a type and rid, always with handle type "1", expecting a
 * HomeFloatStripeGetResponse and passing no listener.
 */
package com.taobao.quatavio.business;

public class BottomCollectInfoBusiness extends MTopBusiness {

	public BottomCollectInfoBusiness() {
		super(true, false, null);
	}
	
	 public void requestFloatStripeInfo(String type,String rid) {
		 BottomCollectInfoRequest request = new BottomCollectInfoRequest();
		 
		 request.setRid(rid);
		 request.setHandleType("1");
		 request.setType(type);
	     
	        startRequest(request, HomeFloatStripeGetResponse.class);
	 }
}
