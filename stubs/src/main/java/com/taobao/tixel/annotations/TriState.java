/* Stand-in for the video SDK's annotations (com.taobao.tixel.annotations): marks an int that is -1 (unknown), 0 (false) or 1 (true). See README. */
package com.taobao.tixel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TriState {
}
