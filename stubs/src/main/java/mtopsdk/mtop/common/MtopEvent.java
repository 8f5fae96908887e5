/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

/** Base of the events an mtop call delivers. */
public class MtopEvent {

    /** The caller's own context object, handed back unchanged (MtopBuilder.reqContext). */
    public Object context;
}
