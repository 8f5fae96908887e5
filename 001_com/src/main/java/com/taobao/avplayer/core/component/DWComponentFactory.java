/*
 * Creates DWComponent objects by reflection, calling the first public constructor whose three
 * parameter types accept a DWContext, a DWInteractiveObject and a DWVideoScreenType. Each failure,
 * whether a null class, context or interactive object, a class outside DWComponent, no matching
 * constructor or a constructor that throws, ends in null instead of an exception.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.lang.reflect.Constructor;

/**
 * 组件创建工厂
 */
@SuppressWarnings("unchecked")
public class DWComponentFactory {

    /**
     * 创建新的实例
     *
     * @param c        当前类对象
     * @param context  构造函数第一个参数
     * @param interactiveObject
     * @return 创建的类对象
     */
    public static DWComponent newInstance(Class<? extends DWComponent> c, DWContext context, DWInteractiveObject interactiveObject, DWVideoScreenType screenType) {
        // screenType is not checked and may reach the constructor as null.
        if (c == null || context == null || interactiveObject == null) {
            DWLogUtils.e("[DWComponentFactory] class is null");
            return null;
        }
        //判断class是否满足条件
        try {
            // Catches raw class objects that get past the generic bound at runtime.
            if (!(DWComponent.class).isAssignableFrom(c)) {
                return null;
            }
            //实例化组件
            Constructor<?>[] constructors = c.getConstructors();
            DWComponent component = null;
            if (constructors == null || constructors.length <= 0) {
                return null;
            }
            for (Constructor<?> con : constructors) {
                Class<?>[] parms = con.getParameterTypes();
                // Only three-argument constructors are candidates; all others are skipped.
                if (parms == null || parms.length != 3) {
                    continue;
                }
                // The check accepts supertypes, so a constructor whose first parameter is Object
                // still matches a DWContext argument.
                if (parms[0].isAssignableFrom(DWContext.class)
                        && parms[1].isAssignableFrom(DWInteractiveObject.class) && parms[2].isAssignableFrom(DWVideoScreenType.class)) {
                    // The same public constructor is looked up again by its parameter types and
                    // invoked with the three arguments in order.
                    component = ((c.getConstructor(parms[0], parms[1], parms[2])).newInstance(context, interactiveObject, screenType));
                    break;
                }
            }
            // Stays null when no constructor matched.
            return component;
        } catch (Exception e) {
            // The stack trace is logged only in debuggable builds; otherwise the failure shows
            // only as the null result.
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.e(DWLogUtils.getStackTrace(e));
            }
            return null;
        }
    }
}
