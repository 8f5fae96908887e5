/*
 * Receives pushed command events and reads each value as "&"-separated key=value pairs giving a
 * CDN host, a resource id and an MD5. When both host and id are present, it asks the ConfigCenter
 * singleton to refresh its index from an http URL built from them. onEvent only logs on the
 * delivering thread. Parsing and the updateIndex call run later as a task on the shared scheduled
 * executor. Any Throwable raised inside that task is logged there and goes no further.
 */
package com.taobao.orange.xcmd;

import android.text.TextUtils;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.util.OLog;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

public class ConfigXcmdListener implements IMTOPDataObject, NewXcmdListener{

    private static final String TAG = "ConfigXcmdListener";
    /**
     * String.split treats this as a regex, but "&" has no special meaning, so it splits on the
     * literal character.
     */
    private static final String XCMD_VALUE_SEPARATE = "&";

    public ConfigXcmdListener() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onEvent(final NewXcmdEvent oXcmd) {
        // A null event is logged and dropped before any task is scheduled.
        if(oXcmd == null){
            OLog.e(TAG, "oXcmd null");
            return;
        }
        OLog.i(TAG, null, "onEvent", oXcmd.getValue());
        OThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                try {
                    String value = oXcmd.getValue();
                    XcmdInfo info = parseValue(value);
                    if(!TextUtils.isEmpty(info.cdn) && !TextUtils.isEmpty(info.resourceId)) {
                        StringBuilder indexUrl = new StringBuilder();
                        indexUrl.append("http://").append(info.cdn).append("/").append(info.resourceId);
                        ConfigCenter.getInstance().updateIndex(indexUrl.toString(), info.md5);
                    }
                } catch (Throwable e) {
                    OLog.e(TAG, "onEvent", e);
                }
            }
        });
    }

    /**
     * Each piece keeps the text after its first "="; a piece with no "=" keeps the whole piece,
     * because indexOf returns -1 and substring(0) is used. The key is matched by prefix, a later
     * piece overwrites an earlier one for the same key, and other keys are ignored.
     */
    private XcmdInfo parseValue(String value){
        if(TextUtils.isEmpty(value)) {
            OLog.e(TAG, "parseValue value null");
            return null;
        }
        String[] rs = value.split(XCMD_VALUE_SEPARATE);
        XcmdInfo info = null;
        if(rs != null){
            info = new XcmdInfo();
            for(String r : rs){
                if(r == null) {
                    continue;
                }
                String v = r.substring(r.indexOf("=") + 1);
                if(r.startsWith(XcmdInfo.XCMD_KEY_CDN)) {
                    info.cdn = v;
                } else if(r.startsWith(XcmdInfo.XCMD_KEY_MD5)){
                    info.md5 = v;
                } else if(r.startsWith(XcmdInfo.XCMD_KEY_RESOURCEID)){
                    info.resourceId = v;
                }
            }
        }
        return info;
    }

    /**
     * Holds the three parsed values, and a field stays null when its key never appeared.
     */
    static class XcmdInfo{
        public static final String XCMD_KEY_CDN = "cdn";
        public static final String XCMD_KEY_MD5 = "md5";
        public static final String XCMD_KEY_RESOURCEID = "resourceId";
        public String resourceId;
        public String cdn;
        public String md5;

        XcmdInfo() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(XCMD_KEY_CDN).append("=").append(cdn);
            sb.append(XCMD_KEY_RESOURCEID).append("=").append(resourceId);
            sb.append(XCMD_KEY_MD5).append("=").append(md5);
            return sb.toString();
        }
    }
}
