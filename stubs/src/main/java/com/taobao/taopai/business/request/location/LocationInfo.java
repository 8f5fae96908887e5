/* Stand-in for the video SDK's location request bean (com.taobao.taopai.business.request.location). See README. */
package com.taobao.taopai.business.request.location;

import java.io.Serializable;

/**
 * The place a video is published from; handed on with the publication as is.
 */
public class LocationInfo implements Serializable {
}
