/*
 * Builds and sends a store-id request and declares its own request, response and data types as
 * nested classes. The request object carries API name, version and flag fields beside storeId. The
 * reply is parsed into GetGuidersByStoreIdResponse, whose data holds a list of GuiderDTO.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.GuiderDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class GetGuidersByStoreIdBusiness extends MTopBusiness {
    public GetGuidersByStoreIdBusiness(Handler handler, Context context) {
        super(false, false, new GetGuiderByStoreIdBusinessListener(handler, context));
    }


    /**
     * Sets storeId on a fresh request and starts it, with the response class named so the reply is
     * parsed into GetGuidersByStoreIdResponse.
     */
    public void getLifeCircleInfo(long storeId)
    {
        GetGuidersByStoreIdRequest request = new GetGuidersByStoreIdRequest();
        request.storeId = storeId;
        startRequest(request, GetGuidersByStoreIdResponse.class);
    }

    public static  class  GetGuiderByStoreIdBusinessListener extends  MTopBusinessListener{

        public GetGuiderByStoreIdBusinessListener(Handler handler, Context context) {
            super(handler, context);
        }


        @Override
        public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        }

        @Override
        public void onError(MtopResponse mtopResponse, Object o)
        {

        }
    }



    /**
     * This is a non-static inner class, so each instance belongs to the enclosing business object.
     */
    class  GetGuidersByStoreIdRequest implements IMTOPDataObject{
        public String API_NAME = "mtop.taobao.taojie.getLifeCycleInfo";
        public String VERSION = "2.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        /**
         * storeId is 0 until getLifeCircleInfo overwrites it.
         */
        public  long storeId = 0;
    }

    class  GetGuidersByStoreIdResponse extends  BaseOutDo{
        /**
         * The data field is filled through setData and returned by the overridden getData, which
         * narrows the return type to GetGuidersByStoreIdResponseData.
         */
        private GetGuidersByStoreIdResponseData data;

        @Override
        public GetGuidersByStoreIdResponseData getData() {
            return data;
        }

        public void setData(GetGuidersByStoreIdResponseData data) {
            this.data = data;
        }
    }

    public class GetGuidersByStoreIdResponseData implements IMTOPDataObject{
        public List<GuiderDTO> model;
    }

}
