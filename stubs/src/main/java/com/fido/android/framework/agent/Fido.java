/* Stand-in for the FIDO agent (com.fido.*): no FIDO client is installed on the device, so every request is refused. See README. */
package com.fido.android.framework.agent;

import android.content.Context;
import android.os.Handler;

import com.fido.android.framework.agent.api.OstpIn;
import com.fido.android.framework.agent.api.ResultType;

import java.util.List;

/** The FIDO agent. There is no FIDO client: init answers NOT_INSTALLED and a request fails. */
public class Fido {
    private static final Fido INSTANCE = new Fido();

    private Fido() {
    }

    public static Fido Instance() {
        return INSTANCE;
    }

    public ResultType init(Context context, Handler handler) {
        return ResultType.NOT_INSTALLED;
    }

    public void uninit() {
    }

    public void cancelProcess() {
    }

    /** No client takes the request. */
    public Response process(OstpIn request, String origin, Object extra) throws RequestException, ServiceException {
        throw new ServiceException("no FIDO client installed");
    }

    /** A client's answer. */
    public interface Response {
        ResultType status();

        String message();

        String getResponseParams();

        List<String> syncedRegTokens();
    }

    public static class RequestException extends Exception {
    }

    public static class ServiceException extends Exception {
        public ServiceException(String message) {
            super(message);
        }
    }
}
