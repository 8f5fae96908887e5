/* Stand-in for the RxModel scheduler SDK (com.taobao.rxm.*): plain stand-in. See README. */
package com.taobao.rxm.common;

public class RxModel4Phenix {
}
