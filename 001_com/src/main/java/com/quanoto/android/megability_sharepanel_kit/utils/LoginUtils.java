/*
 * Asks MegaUser whether a user is logged in and treats a null result or null data as logged out.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class LoginUtils {

    public static boolean isLogin(){
        Result<Boolean, ErrorResult>  result= MegaUser.createInstance().isLogin();
        if(result!=null && null!=result.getData()){
            return result.getData();
        }
        return false;
    }
}
