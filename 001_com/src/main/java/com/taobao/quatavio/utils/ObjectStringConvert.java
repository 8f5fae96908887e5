/*
 * Round-trips objects through text by Java serialization. object2string writes an object to a byte
 * array and Base64-encodes it, and string2object decodes such a string and reads the object back.
 * Both swallow failures and return "" or null, so callers must read those values as a failed
 * conversion.
 */
package com.taobao.quatavio.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStringConvert {

    public static String object2string(Object object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // writeObject throws for an object whose class is not serializable; that case lands in
            // the catch and the method returns an empty string.
            oos.writeObject(object);
            oos.flush();
            byte[] objectToByte = baos.toByteArray();
            // DEFAULT output wraps long lines; string2object decodes with the same flag.
            return Base64.encodeToString(objectToByte, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static Object string2object(String string) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        // Null or empty input returns null without decoding.
        if (!TextUtils.isEmpty(string)) {  //加上这个判空
            try {
                byte[] objectToByte = Base64.decode(string, Base64.DEFAULT);
                bais = new ByteArrayInputStream(objectToByte);
                ois = new ObjectInputStream(bais);
                // Bad Base64, a truncated stream or a class that cannot be found all end in the
                // catch and yield null.
                return (Serializable) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

}
