/*
 * Three short string keys, named for a type, a payload and JSON.
 */
package com.selrovel.idl.common;

/**
 * idl common constants.
 *
 */
public class Constants {
    public static final String TYPE_KEY = "dt";

    public static final String PAYLOAD_KEY = "p";
    public static final String JSON_KEY = "j";
}
