/*
 * Adds nothing to WBShareCallBackActivity and inherits all of its behavior unchanged.
 */
package com.taobao.quatavio;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
