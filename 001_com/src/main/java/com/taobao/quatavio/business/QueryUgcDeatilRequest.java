/*
 * Holds the parameters of an MTOP request for the API named in API_NAME at version 1.0, and
 * implements IMTOPDataObject. The API name, version and both flags have getters and setters, while
 * resourceId, itemIds and the coordinates can only be set from outside this class.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUgcDeatilRequest implements IMTOPDataObject{
     private String API_NAME = "mtop.mos.venus.resource.detail";
     private String VERSION = "1.0";
     /**
      * Both flags start false for this request.
      */
     private boolean NEED_ECODE = false;
     private boolean NEED_SESSION = false;
     private String resourceId = null;
     private String itemIds = null;
     /**
      * The coordinates are strings that default to "0.0" until set, while resourceId and itemIds
      * default to null.
      */
     private String longitude = "0.0";
     private String latitude = "0.0";
     
     
     public String getAPI_NAME() {
   		return API_NAME;
   	}
   	public void setAPI_NAME(String aPI_NAME) {
   		API_NAME = aPI_NAME;
   	}
   	public String getVERSION() {
   		return VERSION;
   	}
   	public void setVERSION(String vERSION) {
   		VERSION = vERSION;
   	}
       public boolean isNEED_ECODE() {
   		return NEED_ECODE;
   	}
   	public void setNEED_ECODE(boolean nEED_ECODE) {
   		NEED_ECODE = nEED_ECODE;
   	}
   	public boolean isNEED_SESSION() {
   		return NEED_SESSION;
   	}
   	public void setNEED_SESSION(boolean nEED_SESSION) {
   		NEED_SESSION = nEED_SESSION;
   	}
       
     public void setResourceId(String resourceId) {
 		this.resourceId = resourceId;
 	}
     public void setItemIds(String itemIds) {
 		this.itemIds = itemIds;
 	}
     public void setLongitude(String longitude) {
 		this.longitude = longitude;
 	}
     public void setLatitude(String latitude) {
 		this.latitude = latitude;
 	}
}
