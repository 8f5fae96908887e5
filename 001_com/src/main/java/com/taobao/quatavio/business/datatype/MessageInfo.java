/*
 * A plain Serializable message record holding sender details, read state, time, link and template
 * number, plus a nested Attributes block with its own content, jump URL and resource fields.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class MessageInfo implements Serializable{
    public Attributes attributes;
    public String content;
    public String fromAvatar;
    public boolean fromFollowTo;
    public String fromUser;
    public String fromUserId;
    /**
     * Kept as a String rather than a boolean, so checks must compare text.
     */
    public String hasRead;
    public String id;
    public int messageTemplate;
    public String msgTime;
    public String outerId;
    public String picUrl;
    public String seqId;
    public String title;
    public String url;
    public boolean toFollowFrom;
    public boolean isExpire;

    public static class Attributes implements Serializable{
        public String headPortrait;
        public String jumpUrl;
        public String name;
        public String poster;
        public String resourceId;
        public String type;
        public String content;
    }
}
