/*
 * Models a response envelope with an api name, a version, a generic data payload and a ret array
 * of status strings. Each ret entry is read as code::message. For codes that start with FAIL_BIZ_,
 * the message is split again on || into a short message and a description.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

import com.quanoto.android.runtime.utils.StringUtil;

public class MtopBaseReturn<T> {

	public static final String FAIL_CODE_PREFIX = "FAIL_BIZ_";
	private String api;
	private T data;
	private String[] ret;
	private String v;

	public String getApi() {
		return api;
	}

	public T getData() {
		return data;
	}

	/**
	 * Example: ret[0] = "FAIL_BIZ_X::Bad input||Try again" gives "Try again". It returns null when
	 * there is no || part, when the message is blank, or when the code lacks the FAIL_BIZ_ prefix.
	 */
	public String getDesc() {
		String code = this.getRetCodeAtIndex(0);
		if (StringUtil.isNotBlank(code) && code.startsWith(FAIL_CODE_PREFIX)) {
			String strs = this.getRetMessageAtIndex(0);
			if (StringUtil.isNotBlank(strs)) {
				String[] datas = strs.split("\\|\\|");
				if (datas != null && datas.length > 1) {
					return datas[1];
				}
			}
		}
		return null;
	}
	
	/**
	 * Same split as getDesc but returns the first part, "Bad input" in that example. A message
	 * without || comes back whole.
	 */
	public String getMsg() {
		String code = this.getRetCodeAtIndex(0);
		if (StringUtil.isNotBlank(code) && code.startsWith(FAIL_CODE_PREFIX)) {
			 String strs = this.getRetMessageAtIndex(0);
			 if (StringUtil.isNotBlank(strs)) {
				 String[] datas = strs.split("\\|\\|");
				 if (datas != null && datas.length > 0) {
					 return datas[0];
				 }
			 }
		}
		return null;
	}

	public String[] getRet() {
		return ret;
	}

	/**
	 * Returns "" rather than null when ret is null or empty, unlike getRetCodeAtIndex(0).
	 */
	public String getRetCode() {
		if (this.retCount() > 0) {
			return this.ret[0].split("::")[0];
		}
		return "";
	}

	/**
	 * Returns the text before the first :: of ret[index]. It returns null when the index is out of
	 * range or the entry is blank.
	 */
	public String getRetCodeAtIndex(int index) {
		if (index >= 0 && index < this.retCount()) {
			String str = ret[index];
			if (StringUtil.isNotBlank(str)) {
				String[] strs = str.split("::");
				if (strs.length > 0) {
					return strs[0];
				}
			}
		}
		return null;
	}

	
	/**
	 * Needs a :: in the entry. "CODE" alone yields null, and "CODE::msg::more" yields "msg".
	 */
	public String getRetMessageAtIndex(int index) {
		if (index >= 0 && index < this.retCount()) {
			String str = ret[index];
			if (StringUtil.isNotBlank(str)) {
				String[] strs = str.split("::");
				if (strs.length > 1) {
					return strs[1];
				}
			}
		}
		return null;
	}
	
	public String getV() {
		return v;
	}

	/**
	 * Treats a null ret as empty, so every index getter is safe to call before setRet.
	 */
	public int retCount() {
		return this.getRet() == null ? 0 : this.getRet().length;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setRet(String[] ret) {
		this.ret = ret;
	}

	public void setV(String v) {
		this.v = v;
	}
}
