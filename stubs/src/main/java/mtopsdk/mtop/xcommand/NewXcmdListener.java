/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.xcommand;

/** Receives the commands the server pushes. */
public interface NewXcmdListener {
    void onEvent(NewXcmdEvent event);
}
