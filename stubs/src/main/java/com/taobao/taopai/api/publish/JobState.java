/* Stand-in for the video SDK's publish API (com.taobao.taopai.api.publish): what a publication uploads and how far it got. See README. */
package com.taobao.taopai.api.publish;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is a publish job's state: 0 running, 1 done, -1 failed, -2 cancelled (the
 * last three end the job).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface JobState {
}
