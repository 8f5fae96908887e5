/*
 * Describes one launch parameter, with a long key, a short alias, a value type and a default, and
 * rewrites a Bundle so that the parameter ends up under its long key. unify reads the short key
 * first and then the long key, converts the value to the declared type, writes it under the long
 * key and then drops the short key. In non-strict mode a parameter given under neither key is left
 * out, while in strict mode the default is written.
 */
package com.alipay.mobile.h5container.core;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Param.ParamType;
import com.alipay.mobile.h5container.util.H5Utils;

public class H5ParamImpl {
    /**
     * Key under which unify stores the final value.
     */
    private String longName;
    private String shortName;
    private ParamType type;
    /**
     * Must be an instance of the boxed class for type, such as Boolean for BOOLEAN, because unify
     * unboxes it with a cast, and a null or mismatched default throws there.
     */
    private Object defaultValue;

    public H5ParamImpl(String longName,String shortName,ParamType type,Object defaultValue){
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
    }


    public Object getDefaulValue(){
        return defaultValue;
    }

    public String getLongName(){
        return longName;
    }

    public String getShortName(){
        return shortName;
    }

    public ParamType getType(){
        return type;
    }

    public void setDefaultValue(Object value){
        defaultValue = value;
    }

    public void setLongName(String name){
        longName = name;
    }

    public void setShortName(String name){
        shortName = name;
    }

    public void setType(ParamType type){
        this.type = type;
    }

    public Bundle unify(Bundle param,boolean strict){

        // Non-strict mode returns early when neither spelling is present, so absent parameters
        // stay absent instead of being filled with defaults.
        if(!strict&&!H5Utils.contains(param, longName)&&!H5Utils.contains(param, shortName)){
            return param;
        }

        if(ParamType.BOOLEAN==type){
            boolean value = (Boolean) defaultValue;
            Object obj = null;
            // The short key wins when both are set, so for example {"st":"NO","showTitleBar":true}
            // gives false.
            if(param.containsKey(shortName)){
                obj = param.get(shortName);
            }else if(param.containsKey(longName)){
                obj = param.get(longName);
            }
            // Only "YES" or "NO", in any case, change the value, so a string such as "true" or "1"
            // keeps the default.
            if(obj instanceof String){
                if("YES".equalsIgnoreCase((String)obj)){
                    value = true;
                }
                else if("NO".equalsIgnoreCase((String)obj)){
                    value = false;
                }
            }else if(obj instanceof Boolean){
                value = (Boolean) obj;
            }
            // Whatever form came in, the long key now holds a real boolean.
            param.putBoolean(longName, value);
        }else if(ParamType.STRING==type){
            String value = (String) defaultValue;
            if(H5Utils.contains(param, shortName)){
                // The current value, still the default here, is passed as the fallback for
                // getString.
                value = H5Utils.getString(param, shortName, value);
            }else if(H5Utils.contains(param, longName)){
                value = H5Utils.getString(param, longName, value);
            }
            param.putString(longName,value);
        }
        else if(ParamType.INT.equals(type)){
            int value = (Integer) defaultValue;
            if(H5Utils.contains(param, shortName)){
                value = H5Utils.getInt(param, shortName, value);
            }else if(H5Utils.contains(param, longName)){
                value = H5Utils.getInt(param, longName, value);
            }
            param.putInt(longName, value);
        }
        else if(ParamType.DOUBLE.equals(type)){
            double value = (Double) defaultValue;
            if(H5Utils.contains(param, shortName)){
                value = H5Utils.getDouble(param, shortName, value);
            }else if(H5Utils.contains(param, longName)){
                value = H5Utils.getDouble(param, longName, value);
            }
            param.putDouble(longName, value);
        }
        // Removing the short key leaves only the long spelling. For a type outside the four
        // branches above, this is the only change made.
        param.remove(shortName);
        return param;
    }


}
