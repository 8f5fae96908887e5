/*
 * Describes the request body for the unfollow counter call: the API name, version, two session
 * flags and the counterId to unfollow, each readable and writable both as a public field and
 * through a getter and setter pair.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserUnLikeShopRequest implements IMTOPDataObject {
	// API名
    public String API_NAME = "mtop.alibaba.mos.community.follow.counter.unFollow";

    // 版本号
    public String VERSION = "1.0";

    // 是否需要登录
    public boolean NEED_ECODE = true;

    /**
     * Set true here, while the fresh-thing detail request sets both flags to false.
     */
    public boolean NEED_SESSION = true;

	/**
	 * Stays null until setCounterId or direct assignment supplies the counter to unfollow.
	 */
	public String counterId = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getCounterId() {
		return counterId;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setCounterId(String counterId) {
		this.counterId = counterId;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
