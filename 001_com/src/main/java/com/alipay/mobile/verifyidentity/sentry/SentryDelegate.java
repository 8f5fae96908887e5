/*
 * Wraps one traced call, keyed by a method index and a case id, behind begin, addExt, the success
 * and error endings and stop. isSwitchOn reports the held switch flag.
 */
package com.alipay.mobile.verifyidentity.sentry;

import android.content.Context;

import com.alipay.mobile.alertsentry.trace.Trace;

public class SentryDelegate {

    private Context context;

    private boolean isSwitchOn;

    private Trace trace;
    
    public SentryDelegate(String methodIndex, String caseId) {

    }
	
    /**
     * Returns the field as stored; the shown constructor does not assign it, so it keeps Java's
     * default of false unless set elsewhere.
     */
    public boolean isSwitchOn() {
        return isSwitchOn;
    }

    
    public void begin(String extras) {
    }
    

    public void begin(String extras, long timeout) {
    }

    public void addExt(String key, String value) {

    }

    public void endSuccess(String extras) {
    }

    public void endError(int errorCode, String errorString) {
    }

    public void endError(Throwable t) {
    }
    
    public void endErrorWithoutResponse(String traceId) {
    }
    
    public void stop() {
    }
}
