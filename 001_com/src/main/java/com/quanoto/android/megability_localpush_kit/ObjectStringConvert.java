/*
 * Turns a Serializable object graph into a Base64 text string with standard Java serialization,
 * and back again, so it can be kept in a string key-value store. CouponNotificationUtil stores its
 * reminder list this way. Neither method throws: failures are printed and give an empty string or
 * null.
 */
package com.quanoto.android.megability_localpush_kit;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectStringConvert {
    /**
     * Base64.DEFAULT wraps the output with line breaks, and string2object decodes with the same
     * flag. Returns an empty string if serialization fails, for example on a member that is not
     * serializable.
     */
    public static String object2string(Object obj){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        String convertResult = "";
        try{
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            byte[] rawData = byteArrayOutputStream.toByteArray();
            convertResult = Base64.encodeToString(rawData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(objectOutputStream != null){
                try{
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try{
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return convertResult;
    }

    /**
     * Returns null for empty input, bad Base64, unreadable bytes or a result that is not
     * Serializable; callers must cast the result and check its type themselves.
     */
    public static Object string2object(String data){
        Serializable object = null;
        if(!TextUtils.isEmpty(data)){
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try{
                byte[] rawData = Base64.decode(data, Base64.DEFAULT);
                byteArrayInputStream = new ByteArrayInputStream(rawData);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                object = (Serializable) objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(objectInputStream != null){
                    try{
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(byteArrayInputStream != null){
                    try{
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return object;
    }
}
