/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

/** Render times of the mission's frames, by step. */
public class Render {

    public SubRender process;

    public SubRender beauty;

    public SubRender filter;

    public SubRender faceDetection;
}
