/*
 * Extracts the TYPE_TAG ext-header value from ACCS callback extra info, returning null when the
 * info, its header map or the entry is absent.
 */
package com.alibaba.dingtalk.accs.connection;

import com.taobao.accs.base.TaoBaseService;

import java.util.Map;

public class ConnectionUtils {
    static String getTagFromExtraInfo(TaoBaseService.ExtraInfo extraInfo) {
        if (extraInfo == null) return null;
        Map<TaoBaseService.ExtHeaderType, String> extHeader = extraInfo.extHeader;
        if (extHeader == null) return null;
        return extHeader.get(TaoBaseService.ExtHeaderType.TYPE_TAG);
    }
}
