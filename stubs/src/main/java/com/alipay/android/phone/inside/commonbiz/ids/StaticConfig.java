/* Stand-in for the Alipay inside SDK's identifiers (com.alipay.android.phone.inside.commonbiz.ids): values come from system properties "inside.*", none by default. */
package com.alipay.android.phone.inside.commonbiz.ids;

/** The SDK's fixed settings: property "inside.&lt;key&gt;" or null. */
public final class StaticConfig {

    public static String getConfig(String key) {
        return System.getProperty("inside." + key);
    }

    public static boolean isMerchantMode() {
        return Boolean.parseBoolean(getConfig("merchantMode"));
    }

    public static boolean isBarcodeDegrade() {
        return Boolean.parseBoolean(getConfig("barcodeDegrade"));
    }

    /** The channel named by property "inside.channel", or null when none is set. */
    public static InsideChannel getInsideChannel() {
        String name = getConfig("channel");
        for (InsideChannel channel : InsideChannel.values()) {
            if (channel.name().equals(name)) {
                return channel;
            }
        }
        return null;
    }

    public static String getInsideModel() {
        return getConfig("model");
    }

    public static String getProductID() {
        return getConfig("productId");
    }

    public static String getProductVersion() {
        return getConfig("productVersion");
    }
}
