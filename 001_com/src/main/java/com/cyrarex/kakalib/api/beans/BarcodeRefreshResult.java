/*
 * Carries the answer to a barcode refresh as a BaseResult: a count held as a string and the list
 * of BarcodeInfo entries that were updated.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 条码更新结果 返回对象
 * */
public class BarcodeRefreshResult extends BaseResult{
	private static final long serialVersionUID = 8699172366176683320L;
	/**
	 * The count is set apart from updateList, so nothing keeps it equal to the list size, and the
	 * list is null until it is set.
	 */
	private String resultCount;
	private List<BarcodeInfo> updateList;
	
	public BarcodeRefreshResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public String getResultCount() {
		return resultCount;
	}
	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}
	public List<BarcodeInfo> getUpdateList() {
		return updateList;
	}
	public void setUpdateList(List<BarcodeInfo> updateList) {
		this.updateList = updateList;
	}
}
