package com.quanoto.android.mtop.mtopsdk.network.domain;

import java.io.IOException;
import java.io.OutputStream;

/** A request's body: its content type and its bytes, written on demand. */
public abstract class RequestBody {

    public abstract String contentType();

    public abstract void writeTo(OutputStream out) throws IOException;

}
