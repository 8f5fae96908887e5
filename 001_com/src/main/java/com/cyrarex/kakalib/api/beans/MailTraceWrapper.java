/*
 * Groups a list of ExpressResult traces into one Serializable object. The setter keeps the list it
 * is given by reference, so later changes to that list show through getTraces, and the field is
 * null until it is set.
 */
package com.cyrarex.kakalib.api.beans;

import com.cyrarex.kakalib.express.ExpressResult;
import com.taobao.verify.Verifier;

import java.io.Serializable;
import java.util.ArrayList;

public class MailTraceWrapper implements Serializable {
    private static final long serialVersionUID = 2618578177710871925L;

    private ArrayList<ExpressResult> traces; //a list of traces from different company

    public MailTraceWrapper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public ArrayList<ExpressResult> getTraces() {
        return traces;
    }

    public void setTraces(ArrayList<ExpressResult> traces) {
        this.traces = traces;
    }

}
