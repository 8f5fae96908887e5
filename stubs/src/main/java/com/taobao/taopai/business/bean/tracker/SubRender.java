/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

/** How many frames a render step ran on and their total time, ms. */
public class SubRender {

    public int count;

    public double time;

    public SubRender(int count, double time) {
        this.count = count;
        this.time = time;
    }
}
