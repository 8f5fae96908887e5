/*
 * Sends a string to the encrypt-data mtop service together with a type code. The response is
 * handled by MtopXlifeEncryptdataBusinessListener, which posts the returned string to the handler
 * given here.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class MtopXlifeEncryptdataBusiness extends MTopBusiness {
	public static final int ENCRYPTION = 0x1;
	public static final int DECRYPT = 0x2;

	public MtopXlifeEncryptdataBusiness(Handler handler, Context context) {
		super(false, true, new MtopXlifeEncryptdataBusinessListener(handler, context));
	}
	/**
	 * Each call builds a fresh request; the two methods differ only in the type code they set,
	 * ENCRYPTION or DECRYPT.
	 */
	public void encryptionForString(String jsonString) {
		MtopXlifeEncryptdataRequest request = new MtopXlifeEncryptdataRequest();
		request.setData(jsonString);
		request.setType(ENCRYPTION);
		startRequest(request, MtopXlifeEncryptdataResponse.class);
	}
	public void decryptForString(String jsonString) {
		MtopXlifeEncryptdataRequest request = new MtopXlifeEncryptdataRequest();
		request.setData(jsonString);
		request.setType(DECRYPT);
		startRequest(request, MtopXlifeEncryptdataResponse.class);
	}
}
