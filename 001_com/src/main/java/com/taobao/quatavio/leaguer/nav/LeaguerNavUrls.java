/*
 * Static handlers that prepare a navigation intent for a member-card screen. Each reads the query
 * parameters that NavUtil.getParamFromUrlIntent extracts from the intent's URL, converts the ones
 * its screen needs to long, int, boolean or String, and writes them back as extras under the key
 * that screen reads. Every handler leaves the intent untouched when the parameter map is null or
 * empty, and skips any parameter that is absent or empty. The first five handlers inline this work
 * inside a catch-all. The rest describe their parameters as rows for copyParams, which parses them
 * row by row.
 */
package com.taobao.quatavio.leaguer.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.modular.MLog;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.HashMap;

public class LeaguerNavUrls {
    /**
     * Each typed parameter has its own try, so a malformed value such as mallId=12a loses only
     * that extra. The other parameters and request_flag are still written.
     */
    public static void handleLeaguerDetailIntent(Intent intent){
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    try {
                        // The URL's mallId is stored under mall_id_key. Long.valueOf throws
                        // NumberFormatException for text like "12a" or for values past
                        // Long.MAX_VALUE, and that is caught just below.
                        bundle.putLong("mall_id_key", Long.valueOf(mallId));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }

                String scrollto = params.get("scrollto");
                if (!TextUtils.isEmpty(scrollto)) {
                    try {
                        bundle.putInt("scrollto", Integer.valueOf(scrollto));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }

                String needBind = params.get("needBind");
                if (!TextUtils.isEmpty(needBind)) {
                    try {
                        // Boolean.valueOf never throws: "true" in any case gives true, and every
                        // other text, such as "1" or "yes", gives false. A malformed flag
                        // therefore quietly becomes false.
                        bundle.putBoolean("needBind", Boolean.valueOf(needBind));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }

                String cityCode = params.get("cityCode");
                if (!TextUtils.isEmpty(cityCode)) {
                    try {
                        // cityCode is stored as a long, so leading zeros are dropped: "0571"
                        // becomes 571.
                        bundle.putLong("cityCode", Long.valueOf(cityCode));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }

                String canChangeMall = params.get("canChangeMall");
                if (!TextUtils.isEmpty(canChangeMall)) {
                    try {
                        bundle.putBoolean("canChangeMall", Boolean.valueOf(canChangeMall));
                    } catch (Exception e) {
                        MLog.e("err", e.getLocalizedMessage());
                    }
                }

                String request_flag = params.get("request_flag");
                if (!TextUtils.isEmpty(request_flag)) {
                    // request_flag is copied as text without parsing, so it is the only parameter
                    // in this method that cannot fail.
                    bundle.putString("request_flag", request_flag);
                }

                // Writes the filled bundle back; without this the parsed values never reach the
                // intent.
                intent.putExtras(bundle);
            }
        }catch (Exception e){
            // Catches anything thrown outside the per-field tries, for example by the URL
            // parameter extraction, so the method returns normally.
            MJLogUtil.logE("Nav", e.toString());
        }
    }

    /**
     * Only mallId is read, and its parse has no inner try. A value like "12a" therefore jumps to
     * the outer catch before putExtras, and the intent keeps its old extras.
     */
    public static void handleLeaguerParkCarReceiveIntent(Intent intent){
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                }

                intent.putExtras(bundle);
            }
        }catch (Exception e){
            MJLogUtil.logE("Nav", e.toString());
        }
    }

    public static void handleLeaguerPointsIntent(Intent intent){
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if (!TextUtils.isEmpty(mallId)) {
                    // This screen gets the id under mallId itself, not under mall_id_key as the
                    // detail and parking handlers use.
                    bundle.putLong("mallId", Long.valueOf(mallId));
                }
                intent.putExtras(bundle);
            }
        }catch (Exception e){
            MJLogUtil.logE("Nav", e.toString());
        }
    }

    public static void handleParkCarDetailIntent(Intent intent){
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            if(params!=null && params.size()>0) {
                Bundle bundle = intent.getExtras();
                if(bundle == null) {
                    bundle = new Bundle();
                }
                String mallId = params.get("mallId");
                if(!TextUtils.isEmpty(mallId)) {
                    bundle.putLong("mall_id_key", Long.parseLong(mallId));
                }

                intent.putExtras(bundle);
            }
        }catch (Exception e){
            MJLogUtil.logE("Nav", e.toString());
        }
    }

    public static void handleLeaguerAllDailyIntent(Intent intent){
        try {
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            if (params != null && params.size() > 0) {
                Bundle bundle = intent.getExtras();
                if (bundle == null)
                    bundle = new Bundle();

                String mallId = params.get("mallId");
                // Same single-parameter shape as the parking handlers: a bad mallId skips
                // putExtras through the outer catch.
                if (!TextUtils.isEmpty(mallId))
                    bundle.putLong("mall_id_key", Long.valueOf(mallId));

                intent.putExtras(bundle);
            }
        }catch (Exception e){
            MJLogUtil.logE("Nav", e.toString());
        }
    }

    /** Return (refund) page: cardNo as "cardNo", mallId as "mallId" (long). */
    public static void handleLeaguerReturnIntent(Intent intent) {
        copyParams(intent, new String[][]{{"cardNo", "cardNo", "s"}, {"mallId", "mallId", "l"}});
    }

    /** Stored-right detail: mallId as "mall_id_key"; snapshotId and instanceId (long); source (int). */
    public static void handleLeaguerStoredRightsDetailIntent(Intent intent) {
        copyParams(intent, new String[][]{{"mallId", "mall_id_key", "l"}, {"snapshotId", "snapshotId", "l"},
                {"instanceId", "instanceId", "l"}, {"source", "source", "i"}});
    }

    /** Shops where a card level's rights apply: templateId (long). */
    public static void handleSuitShopsIntent(Intent intent) {
        copyParams(intent, new String[][]{{"templateId", "templateId", "l"}});
    }

    /** Open-or-bind page: mallId as "MALLID" (long). */
    public static void handleLeaguerOpenOrBindIntent(Intent intent) {
        copyParams(intent, new String[][]{{"mallId", "MALLID", "l"}});
    }

    /** Card activation: cardNo as "CARDNO", fromMember as "FROMMEMBER" (boolean), templateId as "TEMPLATEID" (long). */
    public static void handleLeaguerActivationIntent(Intent intent) {
        copyParams(intent, new String[][]{{"cardNo", "CARDNO", "s"}, {"fromMember", "FROMMEMBER", "b"},
                {"templateId", "TEMPLATEID", "l"}});
    }

    /** All rights of a card: mallId as "mall_id_key", cardNo as "card_no", templateId (long). */
    public static void handleLeaguerAllRightsIntent(Intent intent) {
        copyParams(intent, new String[][]{{"mallId", "mall_id_key", "l"}, {"cardNo", "card_no", "s"},
                {"templateId", "templateId", "l"}});
    }

    /** Top-up page: cardNo as "CARDNO". */
    public static void handleLeaguerReChareIntent(Intent intent) {
        copyParams(intent, new String[][]{{"cardNo", "CARDNO", "s"}});
    }

    /**
     * Copies URL parameters into extras; each row is {parameter, extra key, kind} with kind s
     * (String), l (long), i (int) or b (boolean). A malformed number is logged and skipped.
     */
    private static void copyParams(Intent intent, String[][] rows) {
        HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
        if (params == null || params.size() == 0) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Rows are handled in order and independently. With rows {mallId, mall_id_key, l} and
        // {source, source, i} and the parameters mallId=abc and source=2, mallId is logged and
        // skipped, while source is stored as int 2.
        for (String[] row : rows) {
            String value = params.get(row[0]);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                switch (row[2]) {
                    case "l": bundle.putLong(row[1], Long.parseLong(value)); break;
                    // Integer.parseInt rejects values beyond int range, so source=3000000000 is
                    // logged and skipped like any malformed number.
                    case "i": bundle.putInt(row[1], Integer.parseInt(value)); break;
                    // parseBoolean never throws; only "true", ignoring case, yields true.
                    case "b": bundle.putBoolean(row[1], Boolean.parseBoolean(value)); break;
                    // Kind "s" and any unlisted kind fall through to here and keep the raw text.
                    default: bundle.putString(row[1], value); break;
                }
            } catch (NumberFormatException e) {
                MJLogUtil.logE("Nav", e.toString());
            }
        }
        // The bundle is written back even if every row was skipped; putExtras merges these keys
        // into the extras the intent already holds.
        intent.putExtras(bundle);
    }
}
