package com.gallavik.sinan.locating.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed reply the framework fills in. getData narrows the base type's return to the
 * fingerprint-version data, which the listener treats as possibly null.
 */
public class MtopDeployServiceGetFingerprintVersionResponse extends BaseOutDo {

	private MtopDeployServiceGetFingerprintVersionResponseData data;

	@Override
	public MtopDeployServiceGetFingerprintVersionResponseData getData() {
		return data;
	}

	public void setData(MtopDeployServiceGetFingerprintVersionResponseData data) {
		this.data = data;
	}
}
