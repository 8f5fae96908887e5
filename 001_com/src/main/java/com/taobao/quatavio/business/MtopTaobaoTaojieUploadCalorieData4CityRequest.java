/*
 * Request data object for the calorie upload call; the whole payload travels as one JSON string in
 * jsonInput, which stays null until a caller sets it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUploadCalorieData4CityRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.taojie.uploadCalorieData4City";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String jsonInput = null;
}
