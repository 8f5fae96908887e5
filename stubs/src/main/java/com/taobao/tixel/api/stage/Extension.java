/* Stand-in for the video SDK's stage API (com.taobao.tixel.api.stage): what a compositor's extensions are. See README. */
package com.taobao.tixel.api.stage;

/**
 * A part plugged into a compositor or a player (an output, an input, a vision worker ...),
 * looked up by its class.
 */
public interface Extension {
}
