/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.model;

public class PageConfigInfo {

    public static class UserTrackInfo {
    }

    public Object layers;

    public PageConfigInfo.UserTrackInfo userTrack;
}
