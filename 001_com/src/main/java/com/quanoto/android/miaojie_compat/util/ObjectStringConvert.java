/*
 * Turns Serializable objects into Base64 text through Java serialization, and back again. Both
 * directions swallow failures and print the stack trace, returning an empty string or null instead
 * of throwing.
 */
package com.quanoto.android.miaojie_compat.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * bean与string互转（序列化后 Base64 编码）
 */
public class ObjectStringConvert {

    public static String object2string(Object object) {

        // Encodes with Base64 DEFAULT flags, which wrap lines, so the string can contain newlines;
        // decoding uses the same flags. Any failure, such as an object graph that is not
        // serializable, ends in an empty string after the streams are closed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(baos);
            objectOutputStream.writeObject(object);
            // The flush is needed before reading the buffer, because ObjectOutputStream holds
            // block data until flushed.
            objectOutputStream.flush();
            byte[] byteArray = baos.toByteArray();

            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                baos.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @SuppressWarnings("all")
    public static Object string2object(String string) {
        // Empty input, including the empty string that object2string returns on failure, maps to
        // null.
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream baos = null;
        Object readObject = null;
        try {
            // Malformed Base64 (IllegalArgumentException), a class missing at runtime or corrupt
            // stream data all end in the catch, and null is returned.
            baos = new ByteArrayInputStream(Base64.decode(string, Base64.DEFAULT));
            objectInputStream = new ObjectInputStream(baos);
            readObject = (Serializable) objectInputStream.readObject();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readObject;
    }


}
