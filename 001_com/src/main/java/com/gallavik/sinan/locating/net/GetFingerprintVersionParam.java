package com.gallavik.sinan.locating.net;

import java.io.Serializable;

/**
 * Request input; poiId is sent to the server as mallId.
 */
public class GetFingerprintVersionParam implements Serializable {

	private String poiId;

	/**
	 * @return the poiId
	 */
	public String getPoiId() {
		return poiId;
	}

	/**
	 * @param poiId the poiId to set
	 */
	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}
}
