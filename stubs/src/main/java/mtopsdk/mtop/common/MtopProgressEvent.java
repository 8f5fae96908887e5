/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

/** Delivered as the answer's bytes arrive: size so far of total. */
public class MtopProgressEvent extends MtopEvent {

    private final String desc;
    private final int size;
    private final int total;

    public MtopProgressEvent(String desc, int size, int total) {
        this.desc = desc;
        this.size = size;
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }
}
