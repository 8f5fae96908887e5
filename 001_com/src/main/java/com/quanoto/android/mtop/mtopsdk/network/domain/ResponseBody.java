package com.quanoto.android.mtop.mtopsdk.network.domain;

import java.io.IOException;
import java.io.InputStream;

/** A response's body: content type, length and bytes, read on demand. */
public abstract class ResponseBody {

    public abstract String contentType();

    public abstract long contentLength() throws IOException;

    public abstract InputStream byteStream();

    public abstract byte[] getBytes() throws IOException;
}
