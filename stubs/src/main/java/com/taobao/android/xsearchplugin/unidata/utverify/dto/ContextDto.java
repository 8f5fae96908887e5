/* Stand-in for the search ut-verify plugin (com.taobao.android.xsearchplugin.unidata.utverify.dto): called members only. See README. */
package com.taobao.android.xsearchplugin.unidata.utverify.dto;

/** A context record of a verify session: event, page and args. */
public class ContextDto {

    public String eventId;
    public String pageName;
    public String args;

    public ContextDto(String eventId, String pageName, String args) {
        this.eventId = eventId;
        this.pageName = pageName;
        this.args = args;
    }
}
