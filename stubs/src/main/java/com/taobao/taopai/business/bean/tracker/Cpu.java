/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

/** The process's CPU use, percent. */
public class Cpu {

    public float use;
}
