/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

/** The device state while the mission ran. */
public class Performance {

    public Memory memory;

    public Batteries batteries;

    public Cpu cpu;
}
