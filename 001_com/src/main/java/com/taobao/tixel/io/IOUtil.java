/*
 * Static stream and file helpers built on one copy loop with a 4096-element buffer. The byte
 * helpers gather data through copy, and the String helpers decode as UTF-8 and end in the Reader
 * loop. Only the File overloads close what they open; streams passed in stay open.
 */
package com.taobao.tixel.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class IOUtil {


    /**
     * Reads chunks until read returns -1 and writes each one at its real length, so a short final
     * read such as 100 bytes writes only 100. Neither stream is flushed or closed.
     */
    public static void copy(InputStream input, OutputStream out) throws IOException {
        int length = 0;
        byte[] buffer = new byte[4096];
        while ((length = input.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        copy(input, b);
        return b.toByteArray();
    }

    /**
     * Does nothing on null; any exception from close is logged rather than thrown, so a failed
     * close never interrupts the caller.
     */
    public static void safeClose(Closeable iso) {
        if (iso != null) {
            try {
                iso.close();
            } catch (Exception e) {
                Log.e("safeClose", "errpr:" + e.getMessage());
            }
        }
    }

    /**
     * Sizes a heap buffer to the channel's size, does one read, and returns the backing array;
     * both the stream and the channel close through try-with-resources.
     */
    public static byte[] toByteArray(File file) throws IOException {
        try (FileInputStream input = new FileInputStream(file)) {
            try (FileChannel channel = input.getChannel()) {
                ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                channel.read(buffer);
                return buffer.array();
            }
        }
    }

    /**
     * Wraps the stream in a UTF-8 reader; the caller keeps ownership of the stream and must close
     * it.
     */
    public static String toString(InputStream input) throws IOException {
        return toString(new InputStreamReader(input, StandardCharsets.UTF_8));
    }

    public static String toString(File file) throws IOException {
        try (FileInputStream input = new FileInputStream(file)) {
            return toString(input);
        }
    }

    /**
     * Appends each chunk until read returns a negative count; an empty reader gives "".
     */
    public static String toString(Reader input) throws IOException {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[4096];

        for (;;) {
            int count = input.read(buffer);
            if (count < 0) {
                break;
            }
            writer.write(buffer, 0 , count);
        }

        return writer.toString();
    }


}
