/*
 * Fetches the supported city list off the main thread through GetSupportCitiesRequest.getCityList
 * and reports the outcome to a Handler as one message, whose what code depends on network state
 * and on the result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.shoppingstreets.business.GetSupportCitiesRequest;

public class QueryCityListAsyncTask extends AsyncTask<Void, Void, GetSupportCitiesRequest.CityListResult> {

    private Handler mHandler;
    private Context mContext;

    public QueryCityListAsyncTask(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    @Override
    protected GetSupportCitiesRequest.CityListResult doInBackground(Void... params) {
        GetSupportCitiesRequest.CityListResult cityResult = GetSupportCitiesRequest.getCityList();

        return cityResult;
    }

    @Override
    protected void onPostExecute(GetSupportCitiesRequest.CityListResult result) {
        super.onPostExecute(result);
        int type;
        // The network is checked first, so with no connection 39313 is sent even if a result came
        // back; otherwise 10107 means a non-empty list, 10108 a null or empty list and 39312 a
        // null result.
        if (!NetworkUtil.isNetworkConnected()) {
            type = 39313;
        } else {
            if (result != null) {
                if (result.mAllCityList != null && result.mAllCityList.size() > 0) {
                    type = 10107;
                } else {
                    type = 10108;
                }
            } else {
                type = 39312;
            }
        }
        Message msg = mHandler.obtainMessage(type, result);
        mHandler.sendMessage(msg);
        // Cleared after the single send, so the task reports only once.
        mHandler = null;
    }

}
