/*
 * Sends Android Handler messages to every handler in a shared list, and attaches an optional
 * string to a message through its data Bundle. Each broadcast holds the list's monitor while it
 * walks the list, so code that changes the list under the same lock waits until the broadcast
 * ends. Only the Object overload and publishLocationResult check that a handler's looper thread is
 * still alive before sending.
 */
package com.autonavi.indoor.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.autonavi.indoor.entity.LocationResult;

import java.util.ArrayList;

public class MessageHelper{

    /**
     * The key is "String" plus msg.what, so what 208 gives "String208". getMessageString finds the
     * value only while what keeps the value it had when this ran. getData creates an empty Bundle
     * if the message has none.
     */
    public static void setMessageString(Message msg , String string){
        final String STRING_KEY = "String";
        Bundle bundle = msg.getData();
        //noinspection ConstantConditions
        bundle.putString(STRING_KEY+msg.what,string);
    }

    /**
     * Returns null when no string was stored under the message's current what.
     */
    public static String getMessageString(Message msg){
        final String STRING_KEY = "String";
        Bundle bundle = msg.getData();
        return bundle.getString(STRING_KEY+msg.what);
    }

    /**
     * No liveness check here: every handler in the list is sent a message.
     */
    public static void publishMessage(ArrayList<Handler> requests, int customMessage){
        synchronized(requests) {
            int iListSize = requests.size();
            for (int j = 0; j < iListSize; j++) {
                Handler curHandler = requests.get(j);
                Message newMessage = Message.obtain(curHandler, customMessage);
                curHandler.sendMessage(newMessage);
            }
        }
    }

    public static void publishMessage(ArrayList<Handler> requests, int customMessage, Bundle bundle){
        synchronized(requests) {
            int iListSize = requests.size();
            for (int j = 0; j < iListSize; j++) {
                Handler curHandler = requests.get(j);
                Message newMessage = Message.obtain(curHandler, customMessage);
                newMessage.setData(bundle);
                curHandler.sendMessage(newMessage);
            }
        }
    }

    public static void publishMessage(ArrayList<Handler> requests, int customMessage, Object object) {
        synchronized (requests) {
        int iListSize = requests.size();
        for (int j = 0; j < iListSize; j++) {
            Handler curHandler = requests.get(j);
            // Handlers whose looper thread has ended are skipped instead of sent to.
            if(isValidHandler(curHandler)){
                Message newMessage = Message.obtain(curHandler, customMessage);
                newMessage.obj= object;
                curHandler.sendMessage(newMessage);
            }
        }
    }
    }

    /**
     * True only when the handler, its looper and the looper's thread all exist and that thread is
     * still running.
     */
    public static boolean isValidHandler(Handler curHandler){
        return curHandler != null
                && curHandler.getLooper() != null
                && curHandler.getLooper().getThread() != null
                && curHandler.getLooper().getThread().isAlive();
    }

    public static void publishLocationResult(ArrayList<Handler> handlerList , boolean receive , LocationResult result
            , String string){
        // A null result sends nothing to any handler.
        if(result == null){
            return;
        }
        int customMsg ;
        // receive true sends code 208 and false sends code 210.
        if(receive) {
            customMsg = 208;
        }
        else {
            customMsg = 210;
        }
        synchronized (handlerList) {
            int iListSize = handlerList.size();
            for (int j = 0; j < iListSize; j++) {
                Handler curHandler = handlerList.get(j);
                if(isValidHandler(curHandler)) {
                    // Removes a still-pending message with the same code first, so a slow handler
                    // gets only the newest result.
                    curHandler.removeMessages(customMsg);
                    Message msg = curHandler.obtainMessage(customMsg);
                    msg.obj = result;
                    // The string is attached only when it is non-empty, so readers get null
                    // otherwise.
                    if (!TextUtils.isEmpty(string)) {
                        MessageHelper.setMessageString(msg, string);
                    }
                    curHandler.sendMessage(msg);
                }
            }
        }
    }

}
