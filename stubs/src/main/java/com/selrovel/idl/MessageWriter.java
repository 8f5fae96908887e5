/* Stand-in for the IDL codec of the remote-call SDK (com.selrovel.idl.*): msgpack through the served msgpack-core. See README. */
package com.selrovel.idl;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as msgpack, one after another: null, booleans, numbers, text, byte[], arrays and
 * collections, maps, and other objects as a map of their non-static fields.
 */
public class MessageWriter implements Closeable {
    private final MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

    public void write(Object value) throws IOException {
        if (value == null) {
            packer.packNil();
        } else if (value instanceof Boolean) {
            packer.packBoolean((Boolean) value);
        } else if (value instanceof Float || value instanceof Double) {
            packer.packDouble(((Number) value).doubleValue());
        } else if (value instanceof BigInteger) {
            packer.packBigInteger((BigInteger) value);
        } else if (value instanceof Number) {
            packer.packLong(((Number) value).longValue());
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            packer.packString(value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
        } else if (value instanceof byte[]) {
            byte[] b = (byte[]) value;
            packer.packBinaryHeader(b.length);
            packer.writePayload(b);
        } else if (value.getClass().isArray()) {
            int n = Array.getLength(value);
            packer.packArrayHeader(n);
            for (int i = 0; i < n; i++) {
                write(Array.get(value, i));
            }
        } else if (value instanceof Collection) {
            Collection<?> c = (Collection<?>) value;
            packer.packArrayHeader(c.size());
            for (Object o : c) {
                write(o);
            }
        } else if (value instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) value;
            packer.packMapHeader(m.size());
            for (Map.Entry<?, ?> e : m.entrySet()) {
                write(e.getKey());
                write(e.getValue());
            }
        } else {
            writeBean(value);
        }
    }

    private void writeBean(Object bean) throws IOException {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        packer.packMapHeader(fields.size());
        for (Field f : fields) {
            f.setAccessible(true);
            packer.packString(f.getName());
            try {
                write(f.get(bean));
            } catch (IllegalAccessException e) {
                packer.packNil();
            }
        }
    }

    public byte[] toByteArray() {
        return packer.toByteArray();
    }

    @Override
    public void close() throws IOException {
        packer.close();
    }
}
