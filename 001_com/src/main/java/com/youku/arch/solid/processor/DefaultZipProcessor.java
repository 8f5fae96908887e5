/*
 * Treats the given bytes as a zip archive and returns the uncompressed contents of its first entry
 * only, as the processor identified by "zip". The input is wrapped in in-memory streams, the first
 * entry is copied out in 8 KB chunks, and the input streams are closed before the result is taken
 * from the output buffer.
 */
package com.youku.arch.solid.processor;

import com.youku.arch.solid.log.SLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class DefaultZipProcessor implements ISoProcessor {

    @Override
    public byte[] handleSoFile(byte[] data) {

        byte[] soData = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            zipInputStream = new ZipInputStream(inputStream);
            // Only the first entry is read; if the archive has no entries the output buffer is
            // never made and the method returns null.
            if (zipInputStream.getNextEntry() != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int readByte;
                while ((readByte = zipInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, readByte);
                }
            }
        } catch (IOException e) {
            SLog.b("processor", "An exception occurred during zip decompression#1. " + e.toString());
            // A read failure yields null rather than partial data.
            return null;
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // A failure while closing is only logged, so data already read is still returned.
                SLog.b("processor", "An exception occurred during zip decompression#2. " + e.toString());
            }
        }

        if (byteArrayOutputStream != null) {
            soData = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                SLog.b("processor", "An exception occurred during zip decompression#3. " + e.toString());
                return null;
            }
        }

        // Null when there was no entry; an empty array when the first entry has no bytes.
        return soData;
    }

    @Override
    public String getMethodId() {
        return "zip";
    }
}
