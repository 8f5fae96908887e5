/*
 * Turns JSON text into Java objects and searches parsed JSON trees for keys. Both parseObject
 * overloads try fastjson first and fall back to Gson only when fastjson throws. The remaining
 * methods parse with org.json and walk JSONObject and JSONArray values depth-first through private
 * recursive helpers. Parse errors are printed and turned into null, an empty string or false
 * rather than thrown.
 */
package com.quanoto.android.net_core.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quanoto.android.runtime.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Any exception from fastjson, including its own null-type check, triggers the Gson attempt.
	 * If Gson also fails, its exception is wrapped in a RuntimeException, so a null type ends as a
	 * RuntimeException caused by the Gson-side check.
	 */
	public static <T> T parseObject(String json, Type type) {
		try {
			return fastParseObject(json, type);
		} catch (Exception e) {
			try {
				return gsonParseObject(json, type);
			} catch (Exception t) {
				throw new RuntimeException(t);
			}
		}
	}

	private static <T> T gsonParseObject(String json, Type type) {
		if (type == null) {
			throw new RuntimeException("GsonJson解析异常,没有对应反序列化类型");
		}
		return new Gson().fromJson(json, type);
	}

	private static <T> T fastParseObject(String json, Type type) {
		if (type == null) {
			throw new RuntimeException("FastJson解析异常,没有对应反序列化类型");
		}
		return JSON.parseObject(json, type);
	}

	/**
	 * Same fastjson-then-Gson fallback as the Type overload, but with a Class target, which
	 * selects the private Class helpers as the more specific overloads.
	 */
	public static Object parseObject(String json, Class<?> clazz) {
		try {
			return fastParseObject(json, clazz);
		} catch (Exception e) {
			try {
				return gsonParseObject(json, clazz);
			} catch (Exception t) {
				throw new RuntimeException(t);
			}
		}
	}

	private static Object gsonParseObject(String json, Class<?> clazz) {
		if (clazz == null) {
			throw new RuntimeException("GsonJson解析异常,没有对应反序列化类型");
		}
		return new Gson().fromJson(json, clazz);
	}

	private static Object fastParseObject(String json, Class<?> clazz) {
		if (clazz == null) {
			throw new RuntimeException("FastJson解析异常,没有对应反序列化类型");
		}
		return JSON.parseObject(json, clazz);
	}

	/**
	 * 查找JSON中指定Key的值，获取String类数据
	 * 
	 * @param str
	 *            JSON数据
	 * @param key
	 *            指定key
	 * @return 获得的值
	 */
	public static String findStringJsonValue(String str, String key) {
		JSONObject jsonObject = null;
		try {
			// On a parse failure jsonObject stays null, and the recursive helper returns null for
			// anything that is neither a JSONObject nor a JSONArray.
			jsonObject = new JSONObject(str);
		} catch (JSONException e) {
			// JSON数据格式化出错
			e.printStackTrace();
		}
		return findStringJsonValue(jsonObject, key);
	}
	
	public static String findObjectJsonValue(String str, String key) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
			// Looks only at the top level: for {"a":{"b":{}}} the key "b" is not found, while "a"
			// yields {"b":{}}.
			jsonObject = jsonObject.getJSONObject(key);
		} catch (JSONException e) {
			// JSON数据格式化出错
			e.printStackTrace();
			jsonObject = null;
		}
		// An empty string comes back when str cannot be parsed or the key does not hold an object.
		return jsonObject == null ? "" : jsonObject.toString();
	}

	/**
	 * Depth-first search that returns the first match. Each key is compared before its value is
	 * descended into. A nested result is taken only when StringUtil.isNotEmpty accepts it, so an
	 * empty nested match lets the search go on to later keys. An exception inside a nested call is
	 * caught at that level and yields null, so the outer level keeps looking; an exception at the
	 * outermost level ends the search with null.
	 */
	private static String findStringJsonValue(Object object, String key) {
		try {
			if (object instanceof JSONObject) {
				JSONObject mainObject = ((JSONObject) object);
				Iterator<String> iterator = ((JSONObject) object).keys();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if (next.equals(key)) {
						return mainObject.getString(next);
					}
					if (mainObject.get(next) instanceof JSONObject) {
						String s = findStringJsonValue(mainObject
								.getJSONObject(next), key);
						if (StringUtil.isNotEmpty(s)) {
							return s;
						}
					}
					if (mainObject.get(next) instanceof JSONArray) {
						String s = findStringJsonValue(mainObject
								.getJSONArray(next), key);
						if (StringUtil.isNotEmpty(s)) {
							return s;
						}
					}
				}
			}
			if (object instanceof JSONArray) {
				JSONArray jsonArray = ((JSONArray) object);
				for (int i = 0; i < jsonArray.length(); i++) {
					Object jsonObject = jsonArray.get(i);
					if (jsonObject instanceof JSONObject) {
						String s = findStringJsonValue((JSONObject) jsonObject, key);
						if (StringUtil.isNotEmpty(s)) {
							return s;
						}
					}
					if (jsonObject instanceof JSONArray) {
						String s = findStringJsonValue((JSONArray) jsonObject, key);
						if (StringUtil.isNotEmpty(s)) {
							return s;
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the find methods, this checks an object's own keys only and never descends into its
	 * values, while arrays are scanned element by element. For key "a", [{"a":1}] gives true but
	 * {"x":{"a":1}} gives false.
	 */
	public static boolean isExistJsonKey(Object object, String key) {
		try {
			if (object instanceof JSONObject) {
				JSONObject mainObject = ((JSONObject) object);
				return mainObject.has(key);
			}
			if (object instanceof JSONArray) {
				JSONArray jsonArray = ((JSONArray) object);
				for (int i = 0; i < jsonArray.length(); i++) {
					Object jsonObject = jsonArray.get(i);
					if (isExistJsonKey(jsonObject, key)) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查找JSON中（含嵌套层级）是否存在指定Key
	 * 
	 * @param str
	 *            JSON数据
	 * @param key
	 *            指定key
	 * @return 是否存在
	 */
	public static boolean findBooleanJsonValue(String str, String key) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
		} catch (JSONException e) {
			// JSON数据格式化出错
			e.printStackTrace();
		}
		// Unparseable input leaves jsonObject null, which the helper reports as false.
		return findBooleanJsonValue(jsonObject, key);
	}

	/**
	 * Same traversal as the string search, but any key equal to key counts whatever its value, so
	 * {"x":[{"k":null}]} gives true for "k".
	 */
	private static boolean findBooleanJsonValue(Object object, String key) {
		try {
			if (object instanceof JSONObject) {
				JSONObject mainObject = ((JSONObject) object);
				Iterator<String> iterator = ((JSONObject) object).keys();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if (next.equals(key)) {
						return true;
					}

					if (mainObject.get(next) instanceof JSONObject) {
						if (findBooleanJsonValue(mainObject.getJSONObject(next), key)) {
							return true;
						}
					}
					if (mainObject.get(next) instanceof JSONArray) {
						if (findBooleanJsonValue(mainObject.getJSONArray(next), key)) {
							return true;
						}
					}
				}
			}
			if (object instanceof JSONArray) {
				JSONArray jsonArray = ((JSONArray) object);
				for (int i = 0; i < jsonArray.length(); i++) {
					Object jsonObject = jsonArray.get(i);
					if (jsonObject instanceof JSONObject) {
						if (findBooleanJsonValue((JSONObject) jsonObject, key)) {
							return true;
						}
					}
					if (jsonObject instanceof JSONArray) {
						if (findBooleanJsonValue((JSONArray) jsonObject, key)) {
							return true;
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

}
