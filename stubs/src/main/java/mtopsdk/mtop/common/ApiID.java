/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.intf.MtopBuilder;

/** Handle of one asynchronous call: cancelling it keeps its answer from the listener. */
public class ApiID {

    private volatile boolean cancelled;
    private final MtopBuilder builder;

    public ApiID(MtopBuilder builder) {
        this.builder = builder;
    }

    public boolean cancelApiCall() {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
