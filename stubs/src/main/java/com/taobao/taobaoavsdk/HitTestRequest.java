/* Stand-in for the video SDK class the tree does not hold (com.taobao.taobaoavsdk): a plain data holder. See README. */
package com.taobao.taobaoavsdk;

/** A point of the video picture asked about by a hit test. */
public class HitTestRequest {
}
