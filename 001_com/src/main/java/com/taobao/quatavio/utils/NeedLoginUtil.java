/*
 * Decides from annotations on an activity class whether opening it requires a login.
 * needLogin(Intent) resolves the intent's explicit target class by name and returns true only when
 * that class carries NeedLogin and the current user is not logged in.
 */
package com.taobao.quatavio.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.ui.NeedLogin;
import com.taobao.quatavio.ui.NeedSid;

public class NeedLoginUtil {

    public static boolean needLogin(Intent intent)
    {
        try
        {
            ComponentName componentName  = intent.getComponent();
            if(componentName != null)
            {
                // Implicit intents have no component and return false; a class name that cannot be
                // loaded is printed and also returns false.
                Class<?> clzz = Class.forName( componentName.getClassName() );
                if(needLogin(clzz) && !UserLoginInfo.getInstance().isLogin())
                {
                    return true;
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getAnnotation finds only annotations kept at runtime, so this check depends on how NeedLogin
     * is retained.
     */
    public static boolean needLogin(Class<?> clzz)
    {
        NeedLogin needLogin = clzz.getAnnotation(NeedLogin.class);
        return needLogin != null;
    }

    public static boolean needSid(Class<?> clzz)
    {
        NeedSid needSid = clzz.getAnnotation(NeedSid.class);
        return needSid !=null;
    }

}
