package com.taobao.taopai.business.draft;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Objects written here have no stream header, so they can follow data already in an existing
 * serialized stream.
 */
public class AppendObjectOutputStream extends ObjectOutputStream {
    public AppendObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    protected AppendObjectOutputStream() throws IOException, SecurityException {
    }

    /**
     * No header is written, so objects can be appended to an existing stream.
     */
    @Override
    protected void writeStreamHeader() throws IOException {
    }
}
