/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

/** One report of a mission: the device performance, the render times and the action done. */
public class TrackerModel {

    public Performance performance;

    public Render render;

    public Usability usability;
}
