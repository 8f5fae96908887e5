/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/** Delivered once when a call has its answer. */
public class MtopFinishEvent extends MtopEvent {

    public MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    @Override
    public String toString() {
        return "MtopFinishEvent [mtopResponse=" + mtopResponse + "]";
    }
}
