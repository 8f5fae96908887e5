package com.autonavi.indoor2d.sdk.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An object kept in the indoor map's file cache: read back in exactly the order it was written. */
public interface IIndoorCacheStream {
    void fromCacheFile(DataInputStream inputStream) throws IOException;

    void toCacheFile(DataOutputStream outputStream) throws IOException;
}
