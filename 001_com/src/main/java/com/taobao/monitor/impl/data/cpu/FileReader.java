/*
 * Reads a file's leading bytes into a caller-supplied buffer, opening and closing the file on each
 * read() call so no handle stays open between reads.
 */
package com.taobao.monitor.impl.data.cpu;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileReader {
    private final String mPath;
    private final byte[] mBuffer;
    private RandomAccessFile mFile;

    public FileReader(String path, byte[] buffer) throws ParseException {
        mPath = path;
        mBuffer = buffer;
    }

    public void close() {
        if (mFile == null) {
            return;
        }
        try {
            mFile.close();
        } catch (IOException ignored) {
            /* ignored */
        } finally {
            mFile = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
    }

    /**
     * Returns the number of bytes stored in mBuffer, at most its length, or -1 at end of file. Any
     * handle left open is closed first, so each call rereads from the start, and open or read
     * failures are rethrown as ParseException.
     */
    public int read() {
        if (mFile != null) {
            try {
                mFile.seek(0L);
            } catch (IOException ignored) {
                /* ignored */
            } finally {
                close();
            }
        }
        int n = -1;
        if (mFile == null) {
            try {
                mFile = new RandomAccessFile(mPath, "r");
                n = mFile.read(mBuffer);
            } catch (IOException e) {
                throw new ParseException("RAF err: " + e.getMessage());
            } finally {
                close();
            }
        }
        return n;
    }
}
