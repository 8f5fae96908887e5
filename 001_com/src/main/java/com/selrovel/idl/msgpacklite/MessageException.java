package com.selrovel.idl.msgpacklite;

/** A message that cannot be packed or unpacked as its structure says. */
public class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
