/* Stand-in for the old Taobao SDK settings (android.taobao.common.SDKConfig): keeps what it is given. */
package android.taobao.common;

/** The SDK's global settings: the channel id (TTID) and the app secret, kept. */
public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile String globalTTID;
    private volatile String globalAppSecret;

    private SDKConfig() {
    }

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        this.globalTTID = ttid;
        return this;
    }

    public SDKConfig setGlobalAppSecret(String appSecret) {
        this.globalAppSecret = appSecret;
        return this;
    }
}
