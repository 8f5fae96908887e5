/* Stand-in for the search ut-verify plugin (com.taobao.android.xsearchplugin.unidata.utverify.dto): called members only. See README. */
package com.taobao.android.xsearchplugin.unidata.utverify.dto;

/** A tracking record of a verify session: page, event, args and priority. */
public class UtDto {

    public String pageName;
    public String eventId;
    public String args;
    public int priority;

    public UtDto(String pageName, String eventId, String args, int priority) {
        this.pageName = pageName;
        this.eventId = eventId;
        this.args = args;
        this.priority = priority;
    }
}
