/*
 * Holds the user status model from the IM user reply, where state drives both checks. The value
 * "0" counts as working and as guider, "1" as guider only, and any other value, empty or null, as
 * neither. For example, state "1" gives isGuider true and isWorking false. setStatus and getStatus
 * read and write state.
 */
package com.taobao.quatavio.business;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryImUserDataModel implements IMTOPDataObject,
		Serializable {
	/**
	 * "0": 导购员在线; "1": 导购员不在线; 其他: 不是导购员;
	 */
	public String state;
	public double addPounds;
	public double rate;
	public String guiderStatusExtMsg;
	public List<String> highlights;
	public List<String> guiderStatusHighlights;
	public String displayString;

	public boolean isWorking() {
		return !TextUtils.isEmpty(state) && "0".equals(state);
	}

	public boolean isGuider() {
		return !TextUtils.isEmpty(state) && ("0".equals(state) || "1".equals(state));
	}

	public void setStatus(String state) {
		this.state = state;
	}

	public void setGuiderStatusExtMsg(String gurderStatusExtMsg) {
		this.guiderStatusExtMsg = gurderStatusExtMsg;
	}

	public String getStatus() {
		return this.state;
	}

	public String getGuiderStatusExtMsg() {
		return this.guiderStatusExtMsg;
	}

	public double getAddPounds() {
		return addPounds;
	}

	public double getRate() {
		return rate;
	}

}
