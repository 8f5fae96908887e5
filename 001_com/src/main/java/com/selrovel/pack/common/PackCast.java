/*
 * Converts between byte payloads and Java objects in the msgpack-lite format. Decoding wraps the
 * bytes in a StreamInput whose limit is the payload length, reads values with MessageReader and
 * hands them to Converter for the target types; encoding writes values with MessageWriter and
 * returns its bytes. Streams and writers are closed in finally blocks and errors from close are
 * ignored.
 */
package com.selrovel.pack.common;

import com.selrovel.idl.Converter;
import com.selrovel.idl.MessageReader;
import com.selrovel.idl.MessageWriter;
import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PackCast implements Cast {
    protected PackCast() {
    }

    @Override
    public Object cast(byte[] data, Type type) throws Exception {
        if (data == null || data.length <= 0) {
            return null;
        }
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(data);
            MessageReader reader = new MessageReader(new StreamInput(stream, data.length));
            // Only the first value is read; any bytes after it are ignored.
            Object param = reader.readValue();
            return Converter.convert(type, param);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public Object[] cast(byte[] data, Type[] パラメータ) throws Exception {
        if (data == null || data.length <= 0) {
            return null;
        }
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(data);
            MessageReader reader = new MessageReader(new StreamInput(stream, data.length));
            List<Object> objects = new ArrayList<Object>();
            while(reader.hasNext()) {
                objects.add(reader.readValue());
            }
            // More decoded values than declared types is rejected, e.g. 4 values for 3 types
            // throws.
            if (objects.size() > パラメータ.length) {
                throw new Exception("origin parameters size " + objects.size() + " but type size " + パラメータ.length);
            }
            // missing trailing parameters are passed as null
            while (objects.size() < パラメータ.length) {
                objects.add(null);
            }
            return Converter.convertAll(パラメータ, objects.toArray());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public byte[] cast(Object response, boolean single) throws Exception {
        MessageWriter out = null;
        try {
            out = new MessageWriter();
            // single forces one value even for an array response, and a null response is also
            // written as one value.
            if (single || response == null) {
                out.write(response);
            } else if (response.getClass().isArray()) {
                // each array element is written as a separate value
                int size = Array.getLength(response);
                // So new Object[]{1, "x"} yields two top-level values in sequence, the form the
                // Type[] overload reads back one value at a time.
                for (int i = 0; i < size; i++) {
                    out.write(Array.get(response, i));
                }
            } else {
                // Non-array objects, including collections, are written as one value.
                out.write(response);
            }
            return out.toByteArray();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
