/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.config;

/** Switches of the network SDK; kept and read back only. */
public final class NetworkConfigCenter {

    private static volatile boolean httpsValidationEnabled = true;
    private static volatile boolean bindServiceOptimize;

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }

    public static void setBindServiceOptimize(boolean optimize) {
        bindServiceOptimize = optimize;
    }
}
