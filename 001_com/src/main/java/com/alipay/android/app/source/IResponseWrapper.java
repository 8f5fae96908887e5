package com.alipay.android.app.source;

import org.apache.http.Header;

import java.io.IOException;
import java.util.List;

/** Turns a raw response (body, charsets, headers, status) into the caller's data object. */
public interface IResponseWrapper {
    Object fetchResponseData(byte[] bytesResponse, String strResponseCharset, String strExpectCharset,
                             List<Header> listResponseHeaders, int nStatusCode) throws IOException;
}
