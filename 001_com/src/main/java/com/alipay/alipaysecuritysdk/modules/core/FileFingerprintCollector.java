/*
 * Gathers a set of function names under each plugin string, then turns each plugin into a JSON
 * record. The record holds the collector's kind, its functions, and the MD5, SHA-1, size and
 * modification time that FileUtil2 and DigestUtil give for that plugin. Callers fill the collector
 * with addFunction, read it with toJson and empty it with clear; the plugin-to-functions map is
 * the only state these share. The plugin's bytes are read only when toJson runs, not when a
 * function is added.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileFingerprintCollector {
	
	private static final String KEY_KIND = "kind";
	private static final String KEY_PLUGIN = "plugin";
	private static final String KEY_FUNCTION = "function";
	private static final String KEY_MD5 = "md5";
	private static final String KEY_SHA1 = "sha1";
	private static final String KEY_SIZE = "size";
	private static final String KEY_MTIME = "mtime";
	
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;

	/**
	 * Copied into every record's kind field and set only by the constructor, which accepts any
	 * int, not only the KIND constants.
	 */
	private int kind = KIND_ZERO;
	/**
	 * Keys are plugin strings; each list holds distinct function names in the order they were
	 * first added.
	 */
	private Map<String, List<String>> pluginFunctions = new HashMap<String, List<String>>();
	
	public FileFingerprintCollector(int kind) {
		this.kind = kind;
	}
	
	public void addFunction(String plugin, String function) {
		// 如果包含plugin
		if(pluginFunctions.containsKey(plugin)) {
			List<String> functions = pluginFunctions.get(plugin);
			if(!functions.contains(function)) {
				pluginFunctions.get(plugin).add(function);
			}
		}
		else {
			List<String> functions = new ArrayList<String>();
			functions.add(function);
			pluginFunctions.put(plugin, functions);
		}
	}
	
	// 将已经收集到的plugin相关的fileinfo转为json格式
	/*
	jsonArray = [
		jsonObject,
		jsonObject,
		jsonObject
	];
	每个jsonObject都包含kind,plugin,function,md5,sha1,size,mtime
	*/
	public JSONArray toJson() {
		// Returns null rather than an empty array when nothing was added, so callers must check
		// for null.
		if(pluginFunctions.isEmpty())
			return null;
		
		JSONArray jsonArray = new JSONArray();
		// Iterates in HashMap order, so the order of records need not match the order in which
		// plugins were added.
		for(String plugin : pluginFunctions.keySet()) {
			JSONObject jsonObject = new JSONObject();
			JSONArray functionJsonArray = new JSONArray(pluginFunctions.get(plugin));
			
			try {
				// The bytes are read once, and both digests are computed from that same buffer.
				byte[] buffer = FileUtil2.readBytes(plugin);
				long size = FileUtil2.getSize(plugin);
				long mtime = FileUtil2.getLastModified(plugin);
				String md5 = DigestUtil.md5(buffer);
				String sha1 = DigestUtil.sha1(buffer);
				
				jsonObject.put(KEY_KIND, this.kind);
				jsonObject.put(KEY_PLUGIN, plugin);
				jsonObject.put(KEY_FUNCTION, functionJsonArray);
				jsonObject.put(KEY_MD5, md5);
				jsonObject.put(KEY_SHA1, sha1);
				jsonObject.put(KEY_SIZE, size);
				jsonObject.put(KEY_MTIME, mtime);
			} catch (JSONException e) {
			}
			
			// The object is appended even when a JSONException was swallowed above, so a record
			// may lack the fields after the one that failed.
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}
	
	/**
	 * After this, toJson returns null until addFunction is called again.
	 */
	public void clear() {
		this.pluginFunctions.clear();
	}
}
