/*
 * Holds one message's type, text and timestamp, and checks that all three are filled.
 */
package com.taobao.quatavio.service.accs.model;

import android.text.TextUtils;

public class AccsMessageModel {
    public String type;
    public String msg;
    public long timeStamp;

    @Override
    public String toString() {
        return "AccsMessageModel{" +
                "type='" + type + '\'' +
                ", msg='" + msg + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    /**
     * True only when type and msg are non-null and non-empty and timeStamp is above zero.
     */
    public boolean isExactly(){
        if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(msg)&&timeStamp>0){
            return true;
        }else{
            return false;
        }
    }
}
