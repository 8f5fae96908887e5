/*
 * Adapts a ParcelableInputStream to java.io.InputStream. It forwards single-byte reads,
 * whole-buffer reads and close, and rethrows each RemoteException as an IOException with the
 * original as cause.
 */
package com.taobao.phenix.impl;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableInputStream;

import java.io.IOException;
import java.io.InputStream;

public class ResponseInputStream extends InputStream {
    ParcelableInputStream mParcelableInputStream;

    public ResponseInputStream(ParcelableInputStream in) {
        this.mParcelableInputStream = in;
    }

    @Override
    public int read() throws IOException {
        try {
            return mParcelableInputStream.readByte();
        } catch (RemoteException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * read(byte[], int, int) is not overridden, so InputStream's default version reads through
     * read() one byte at a time.
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return mParcelableInputStream.read(buffer);
        } catch (RemoteException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            mParcelableInputStream.close();
        } catch (RemoteException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
