/*
 * Sends one request object as a POST through the Mtop instance for the stored context, on an
 * AsyncTask worker thread, and hands back the raw MtopResponse.
 */
package com.taobao.lol.mtop;

import android.content.Context;
import android.os.AsyncTask;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopRequestTask extends AsyncTask<IMTOPDataObject, Void, MtopResponse> {
    public Context context;
    public Class responseClass;

    public MtopRequestTask(Context context, Class cls) {
        this.context = context;
        this.responseClass = cls;
    }

    @Override
    protected MtopResponse doInBackground(IMTOPDataObject[] params) {
        // Only the first argument is sent and any others are ignored; a null or empty argument
        // array returns null without making a request.
        if (params != null && params.length >= 1) {
            IMTOPDataObject mtopDataObject = params[0];
            return Mtop.instance(context)
                    .build(mtopDataObject, null)
                    .reqMethod(MethodEnum.POST)
                    .syncRequest();
        }
        return null;
    }
}
