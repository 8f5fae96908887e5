/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

import java.util.List;
import java.util.Map;

/** Delivered with the answer's headers before the answer itself. */
public class MtopHeaderEvent extends MtopEvent {

    private final int code;
    private final Map<String, List<String>> header;

    public MtopHeaderEvent(int code, Map<String, List<String>> header) {
        this.code = code;
        this.header = header;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }
}
