/* Stand-in for the SNS auth SDK (com.taobao.android.sns4android.*): no third-party sign-in is available. See README. */
package com.taobao.android.sns4android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the platforms the app registers; signing in through them is not available. */
public class SNSAuth {

    private static final List<SNSConfig> CONFIGS = Collections.synchronizedList(new ArrayList<SNSConfig>());

    public static void init(SNSConfig config) {
        if (config != null) {
            CONFIGS.add(config);
        }
    }
}
