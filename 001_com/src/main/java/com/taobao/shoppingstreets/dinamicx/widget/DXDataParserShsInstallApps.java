/*
 * A DinamicX data parser that reports whether a payment app named by its first argument is
 * installed. Only the string "CUP" is checked, through UnionPay.checkWalletInstalled in release
 * mode with the resolved Activity; other values give false, and missing arguments give null.
 */
package com.taobao.shoppingstreets.dinamicx.widget;

import android.app.Activity;

import com.alibaba.android.pay.unionpay.UnionPay;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.shoppingstreets.dinamicx.parser.DXParserUtil;

public class DXDataParserShsInstallApps extends DXAbsDinamicDataParser {
    /**
     * check appInfo是否已经安装
     */
    public static final long DX_PARSER_SHSINSTALLAPPS = -6206057159195110713L;

    public DXDataParserShsInstallApps() {
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        // The Activity is null when the runtime context is null.
        final Activity activity = DXParserUtil.getActivity(context);
        Object appInfo = args[0];
        if (appInfo instanceof String) { //这里只处理CUP
            if (((String) appInfo).equals("CUP")) {   // 银联
                return UnionPay.checkWalletInstalled(activity, UnionPay.MODE_RELEASE, null);
            }
        }
        return false;

    }
}
