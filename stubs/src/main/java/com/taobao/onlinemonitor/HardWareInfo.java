/* Stand-in for the online monitor SDK (com.taobao.onlinemonitor.* parts not in the tree): keeps what pages tell it; it measures and uploads nothing. */
package com.taobao.onlinemonitor;

/** Screen facts used in scoring: width and height in pixels, density. */
public class HardWareInfo {
    public int mWidth;
    public int mHeight;
    public float mDesty;
}
