/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.cache;

import mtopsdk.mtop.domain.MtopResponse;

import java.util.List;

/** Splits a reply into pieces to cache; the stand-in keeps no cache and asks none. */
public interface CacheResponseSplitListener {
    List<SplitedCacheItem> onSplit(MtopResponse response);
}
