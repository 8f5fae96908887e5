/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

/** The app's memory use, MB, and how much it grew. */
public class Memory {

    public float appUsage;

    public float increment;
}
