/* Stand-in for the video SDK's session configuration (com.taobao.tixel.session): where a session's settings come from. See README. */
package com.taobao.tixel.session;

/**
 * A source of session settings by key.
 */
public interface SessionConfigurationSource {

    /** @return the setting's value, or null when this source has none */
    String getString(String key);
}
