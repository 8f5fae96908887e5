/*
 * Fetches the list of supported cities with a synchronous MTOP call and parses the JSON reply into
 * two SelectionCity lists: every city, and the ones flagged as hot. A hot city is added to both
 * lists as the same instance. A failed call leaves both lists empty and stores the server's ret
 * message as the prompt.
 */
package com.taobao.shoppingstreets.business;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.SelectionCity;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.net.request.BaseRequest;
import com.taobao.shoppingstreets.net.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryCityListRequest;

public class GetSupportCitiesRequest extends BaseRequest {
	
	public static class CityListResult extends BaseResult {
		public List<SelectionCity> mAllCityList = new ArrayList<SelectionCity>();
		public List<SelectionCity> mHotCityList = new ArrayList<SelectionCity>();
		@Override
		public void parseData(JSONObject json) {
			// Reads the array under "data"; if it is missing or empty, both lists stay empty and
			// no error is raised.
			JSONArray columnArray = json.optJSONArray("data");
			if (columnArray != null && columnArray.length() > 0) {
				for (int i = 0; i < columnArray.length(); i ++) {
					JSONObject cityObject = columnArray.optJSONObject(i);
					SelectionCity allCity = new SelectionCity();
					allCity.name = cityObject.optString("cityName");
					allCity.pinyin = cityObject.optString("cityFirstChar");
					// Numeric fields that are missing become NaN from optDouble and 0 from optInt;
					// missing string fields take optString's default.
					allCity.latitude = cityObject.optDouble("poxX");
					allCity.longtitude = cityObject.optDouble("poxY");
					allCity.cityCode = cityObject.optString("cityCode");
					allCity.cityId = cityObject.optInt("cityId");
					if (cityObject.optBoolean("isHot")) {
						mHotCityList.add(allCity);
					}
					mAllCityList.add(allCity);
				}
			}
		}
	}
	
	/**
	 * syncRequest waits for the response on the calling thread, so call this off the Android main
	 * thread.
	 */
	public static CityListResult getCityList() {
		CityListResult result = new CityListResult();
		MtopTaobaoTaojieQryCityListRequest request = new MtopTaobaoTaojieQryCityListRequest();
		MtopResponse response = Mtop.instance(CommonApplication.application).build(request, Constant.TTID).syncRequest();
        if (response.isApiSuccess()) {
        	result.parseData(response.getDataJsonObject());
        } else {
        	result.setPrompt(response.getRetMsg());
        }
		return result;
	}
}
