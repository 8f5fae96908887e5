/* Stand-in for the IDL codec of the remote-call SDK (com.selrovel.idl.*): msgpack through the served msgpack-core. See README. */
package com.selrovel.idl;

import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.MapValue;
import org.msgpack.value.Value;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads msgpack values one after another from an input, as plain Java values: null, Boolean,
 * Long (or BigInteger), Double, String, byte[], List and Map.
 */
public class MessageReader {
    private final MessageUnpacker unpacker;

    public MessageReader(final StreamInput input) {
        InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                int n = read(one, 0, 1);
                return n <= 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (!input.hasMore()) {
                    return -1;
                }
                return input.read(b, off, len);
            }
        };
        this.unpacker = MessagePack.newDefaultUnpacker(in);
    }

    public boolean hasNext() throws IOException {
        return unpacker.hasNext();
    }

    public Object readValue() throws IOException {
        return toJava(unpacker.unpackValue());
    }

    static Object toJava(Value v) {
        switch (v.getValueType()) {
            case NIL:
                return null;
            case BOOLEAN:
                return v.asBooleanValue().getBoolean();
            case INTEGER:
                return v.asIntegerValue().isInLongRange() ? (Object) v.asIntegerValue().toLong()
                        : v.asIntegerValue().toBigInteger();
            case FLOAT:
                return v.asFloatValue().toDouble();
            case STRING:
                return v.asStringValue().asString();
            case BINARY:
                return v.asBinaryValue().asByteArray();
            case ARRAY: {
                ArrayValue a = v.asArrayValue();
                List<Object> list = new ArrayList<>(a.size());
                for (Value e : a) {
                    list.add(toJava(e));
                }
                return list;
            }
            case MAP: {
                MapValue m = v.asMapValue();
                Map<Object, Object> map = new LinkedHashMap<>();
                for (Map.Entry<Value, Value> e : m.entrySet()) {
                    map.put(toJava(e.getKey()), toJava(e.getValue()));
                }
                return map;
            }
            default:
                return v.asExtensionValue().getData();
        }
    }
}
