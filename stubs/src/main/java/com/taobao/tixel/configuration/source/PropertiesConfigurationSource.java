/* Stand-in for the video SDK's configuration sources (com.taobao.tixel.configuration.source): settings read from a properties file. See README. */
package com.taobao.tixel.configuration.source;

import com.taobao.tixel.api.function.Function;

import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Settings by key from properties that a loader gives; the loader runs at the first look-up. A
 * loader that fails gives no settings (every key answers null).
 */
public class PropertiesConfigurationSource implements Function<String, String> {

    private final Callable<Properties> loader;

    private Properties properties;

    public PropertiesConfigurationSource(Callable<Properties> loader) {
        this.loader = loader;
    }

    @Override
    public synchronized String apply(String key) {
        if (properties == null) {
            try {
                properties = loader.call();
            } catch (Exception e) {
                properties = new Properties();
            }
            if (properties == null) {
                properties = new Properties();
            }
        }
        return properties.getProperty(key);
    }
}
