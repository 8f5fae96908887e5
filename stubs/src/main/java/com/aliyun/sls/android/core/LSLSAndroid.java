/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;

/** Entry point: keeps the credentials and the configuration the caller fills in. */
public class LSLSAndroid {
    /** Fills in the configuration. */
    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    private static volatile int logLevel;
    private static volatile Credentials credentials;
    private static volatile Configuration configuration;
    private static volatile Sender.Callback credentialsCallback;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void initialize(Context context, Credentials creds, OptionConfiguration option) {
        credentials = creds;
        Configuration c = new Configuration();
        if (option != null) {
            option.onConfiguration(c);
        }
        configuration = c;
    }

    public static void registerCredentialsCallback(Sender.Callback callback) {
        credentialsCallback = callback;
    }
}
