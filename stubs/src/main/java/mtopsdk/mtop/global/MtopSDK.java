/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.global;

/** SDK start-up; the stand-in needs none, so the check always passes. */
public final class MtopSDK {

    public static void checkMtopSDKInit() {
    }
}
