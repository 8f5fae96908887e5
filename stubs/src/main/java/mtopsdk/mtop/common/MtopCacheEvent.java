/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/** Delivered for an answer from the cache; the stand-in keeps no cache, so it sends none itself. */
public class MtopCacheEvent extends MtopFinishEvent {

    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
