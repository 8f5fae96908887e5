/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.xcommand;

/** A command the server pushes; the stand-in's server pushes none. */
public class NewXcmdEvent {

    private final String value;

    public NewXcmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
