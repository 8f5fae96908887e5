/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.cache;

/** One piece of a reply that a split listener asks to be cached under its own key. */
public class SplitedCacheItem {
}
