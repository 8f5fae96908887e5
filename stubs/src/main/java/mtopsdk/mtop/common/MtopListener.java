/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

/** Marks every listener an mtop call can deliver to. */
public interface MtopListener {
}
