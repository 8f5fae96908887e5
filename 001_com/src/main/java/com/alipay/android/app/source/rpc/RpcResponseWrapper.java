/*
 * Implements the response-wrapper interface with a fetchResponseData that ignores its bytes,
 * charsets, headers and status code and returns null; the constructor's branch never runs, since
 * Boolean.FALSE unboxes to false.
 */
package com.alipay.android.app.source.rpc;

import com.alipay.android.app.source.IResponseWrapper;
import com.taobao.verify.Verifier;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

/**
 * 返回包装类
 */
public class RpcResponseWrapper implements IResponseWrapper {

	public RpcResponseWrapper() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public Object fetchResponseData(byte[] bytesResponse,
			String strResponseCharset, String strExpectCharset,
			List<Header> listResponseHeaders, int nStatusCode)
			throws IOException {

		return null;
	}

}
