/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

/** What a listener is told about one image request. */
public class PhenixEvent {
    protected String url;
    protected PhenixTicket ticket;

    public PhenixEvent(PhenixTicket ticket) {
        this.ticket = ticket;
        this.url = ticket == null ? null : ticket.getUrl();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
