/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.global;

/** Transport switches; kept and read back only (the stand-in sends nothing over a network). */
public final class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private volatile boolean globalSpdySwitchOpen = true;
    private volatile boolean globalSpdySslSwitchOpen = true;

    private SwitchConfig() {
    }

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        this.globalSpdySwitchOpen = open;
        return this;
    }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) {
        this.globalSpdySslSwitchOpen = open;
        return this;
    }
}
