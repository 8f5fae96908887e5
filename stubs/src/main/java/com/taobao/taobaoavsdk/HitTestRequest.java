/* Stand-in for the video SDK class the tree does not hold (com.taobao.taobaoavsdk): a player with no decoder and no frames. See README. */
package com.taobao.taobaoavsdk;

/** A point of the video picture asked about by a hit test. */
public class HitTestRequest {
}
