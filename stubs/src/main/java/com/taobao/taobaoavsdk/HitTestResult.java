/* Stand-in for the video SDK class the tree does not hold (com.taobao.taobaoavsdk): a plain data holder. See README. */
package com.taobao.taobaoavsdk;

/** What a hit test found at a point of the video picture. */
public class HitTestResult {
}
