/*
 * Template function that reports, as a Boolean, whether a local notification is scheduled under
 * the key given as the first argument.
 */
package com.taobao.quatavio.dinamicx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

/**
 * 判断本地应用通知是否存在
 */
public class DXDataParserShsExistLocalNotification extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSEXISTLOCALNOTIFICATION = -2486615372942926010L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects == null || objects.length == 0) {
            return false;
        }

        Object notificationKey = objects[0];
        if (notificationKey != null) {
            // The key is passed in its toString form; a null key or no arguments gives false.
            return CouponNotificationUtil.isNotificationScheduled(notificationKey.toString());
        }

        return false;
    }
}
