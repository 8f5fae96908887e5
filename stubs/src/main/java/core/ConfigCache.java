/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package core;

import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.TokenData;

/** The server's answer to init: token, building config and algorithm config. */
public class ConfigCache {
    public static final ConfigCache instance = new ConfigCache();

    public String token;
    public long expireAt;
    public TokenData.ServerBaseConfig baseConfig;
    public TokenData.ServerAlgorithmConfig algorithmConfig;

    /** Takes the values of the init answer. */
    public synchronized void update(TokenData data) {
        token = data.getToken();
        expireAt = data.getExpireAt();
        baseConfig = data.getBaseData();
        algorithmConfig = data.getAlgorithmParameters();
    }
}
