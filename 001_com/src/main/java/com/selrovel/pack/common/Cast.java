package com.selrovel.pack.common;

import java.lang.reflect.Type;

/** Turns call payloads into Java values and back, in one wire format (JSON, MessagePack). */
public interface Cast {
    /** One value of the given type from the payload. */
    Object cast(byte[] data, Type type) throws Exception;

    /** The call's arguments, one per parameter type. */
    Object[] cast(byte[] data, Type[] parameterTypes) throws Exception;

    /** The payload of a response; single: one value rather than a list. */
    byte[] cast(Object response, boolean single) throws Exception;
}
