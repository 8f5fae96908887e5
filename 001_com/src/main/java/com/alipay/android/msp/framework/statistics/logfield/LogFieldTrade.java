/*
 * Parses a payment order string into a "trade" log entry. analysis splits the string into
 * key=value pairs, strips double quotes from values, picks a business type through a fixed chain
 * of overrides and copies the results into a new instance. format later emits seven values,
 * including processTime, which only setProcessTime fills.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.dns.storage.DnsCache;
import com.alipay.android.msp.utils.LogUtil;

import java.net.URLDecoder;

/**
 * //trade
 */

public class LogFieldTrade extends LogField {
    public String partnerId;
    public String outTradeNo;
    public String outTradeType;
    public String tradeNo;
    public String processTime;
    public String mBizType;
    public String userId;

    public LogFieldTrade() {
        super("trade");

    }

    //分析tradeInfo 生成LogFieldTrade
    public static LogFieldTrade analysis(String tradeInfo) {
        // Empty or null input gives null, so callers must handle a missing entry.
        if (TextUtils.isEmpty(tradeInfo)) {
            return null;
        }
        String outTradeNo = null;
        String outTradeType = null;
        String partnerId = null;
        String tradeNo = null;
        String userId = null;
        String bizScene = null;
        String apiname = null;
        String bizType = null;

        // Markers anywhere in the string give an initial outer trade type and the "out_trade"
        // business type; later steps may replace bizType, but outTradeType is set only here.
        if (tradeInfo.contains("h5_route_token")) {
            outTradeType = "3";
            bizType = "out_trade";
        } else if (tradeInfo.contains("and_lite")) {
            outTradeType = tradeInfo.contains("h5tonative") ? "2" : "1";
            bizType = "out_trade";
        }

        String[] tmpTradeInfo = tradeInfo.split("&");
        if (tmpTradeInfo != null) {
            for (String tmpStr : tmpTradeInfo) {
                String[] tmp = tmpStr.split("=");
                // Only pairs that split into exactly two parts are read: a value containing "=",
                // or an empty value such as "a=", gives a different count and the pair is dropped.
                if (tmp != null && tmp.length == 2) {
                    // The first three keys match case-insensitively and the rest match exactly;
                    // when a key repeats, the last occurrence wins.
                    if (tmp[0].equalsIgnoreCase("partner")) {
                        partnerId = tmp[1].replace("\"", "");
                    } else if (tmp[0].equalsIgnoreCase("out_trade_no")) {
                        outTradeNo = tmp[1].replace("\"", "");
                    } else if (tmp[0].equalsIgnoreCase("trade_no")) {
                        tradeNo = tmp[1].replace("\"", "");
                    } else if (tmp[0].equals("biz_type")) {
                        bizType = tmp[1].replace("\"", "");
                    } else if (tmp[0].equals("apiname")) {
                        apiname = tmp[1].replace("\"", "");
                    } else if (tmp[0].equals("biz_scene")) {
                        bizScene = tmp[1].replace("\"", "");
                    } else if (tmp[0].equals("user_id")) {
                        userId = tmp[1].replace("\"", "");
                    } else if (tmp[0].equals("ord_id_ext")) {
                        // ord_id_ext also fills outTradeNo and sets the business type, but a
                        // biz_type pair later in the string would replace that type.
                        outTradeNo = tmp[1].replace("\"", "");
                        bizType = "out_trade_12306";

                    } else if (tmp[0].equals("bizcontext")) {
                        try {
                            LogUtil.record(1, "LogFieldTrade:analysis", "keyValue[1]=", tmp[1]);
                            String bizContext = tmp[1];
                            // A quoted value has its first and last characters removed and is
                            // URL-decoded as UTF-8. The result is only logged, not kept, and a
                            // failure such as a lone quote is caught and logged.
                            if (tmp[1].startsWith("\"")) {
                                bizContext = URLDecoder.decode(tmp[1].substring(1, tmp[1].length() - 1), "UTF-8");
                            }
                            LogUtil.record(1, "LogFieldTrade：analysis", "bizContext=", bizContext);
                        } catch (Exception e) {
                            LogUtil.printExceptionStackTrace(e);
                        }
                    }
                }
            }
        }

        // Applied after parsing, so "h5tonative" anywhere in the string overrides any biz_type
        // pair.
        if (tradeInfo.contains("h5tonative")) {
            bizType = "out_trade_h5tonative";
        }

        // The two known API names take precedence over every type set so far.
        if (!TextUtils.isEmpty(apiname)) {
            if (apiname.equals("com.alipay.paypwd.validate")) {
                bizType = "openService_pwd";
            } else if (apiname.equals("com.alipay.account.auth")) {
                bizType = "openService_auth";
            }
        }

        // These fallbacks apply only when no type was found: an outer trade number gives
        // "out_trade", otherwise a trade number gives "trade".
        if (TextUtils.isEmpty(bizType)) {
            if (!TextUtils.isEmpty(outTradeNo)) {
                bizType = "out_trade";
            }
        }

        if (TextUtils.isEmpty(bizType)) {
            if (!TextUtils.isEmpty(tradeNo)) {
                bizType = "trade";
            }
        }

        // A scene is appended after "#", with an empty prefix when no type exists: type
        // "out_trade" with scene "x" gives "out_trade#x", and no type gives "#x".
        if (!TextUtils.isEmpty(bizScene)) {
            bizType = (bizType == null ? "" : bizType) + "#" + bizScene;
        }

        // A "render:" prefix replaces every earlier choice, so "render:cashier" yields "cashier";
        // the bare string "render" yields "render".
        if (tradeInfo.startsWith("render:")) {
            String sceneName = tradeInfo.substring("render:".length());
            bizType = sceneName;
        }

        if (tradeInfo.equals("render")) {
            bizType = "render";
        }

        LogFieldTrade trade = new LogFieldTrade();

        trade.setPartnerId(partnerId);
        trade.setOutTradeNo(outTradeNo);
        trade.setTradeNo(tradeNo);

        // The parsed trade number, possibly null, is also passed to DnsCache.
        DnsCache.saveTradeNo(tradeNo);
        trade.setBizType(bizType);
        trade.setUserId(userId);
        trade.setOutTradeType(outTradeType);

        return trade;

    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String format() {
        return format(tradeNo, outTradeNo, userId, partnerId, processTime, mBizType, outTradeType);
    }

    public String getBizType() {
        return mBizType;
    }

    @Override
    public String getDefault() {
        return getDefault(7);
    }

    public String getOutTradeNo() {
        return getValue(outTradeNo);
    }

    public String getOutTradeType() {
        return outTradeType;
    }

    public String getPartnerId() {
        return getValue(partnerId);
    }

    public String getTradeNo() {

        return getValue(tradeNo);
    }

    public String getUserId() {
        return getValue(userId);
    }

    public void setBizType(String bizType) {
        mBizType = bizType;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setOutTradeType(String outTradeType) {
        this.outTradeType = outTradeType;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Stored as its decimal string, so 250 becomes "250".
     */
    public void setProcessTime(long time) {
        processTime = "" + time;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
