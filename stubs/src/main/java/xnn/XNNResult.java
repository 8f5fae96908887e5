/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

/** A classification: a return code, the labels found ('#'-joined after a lead character) and their confidences. */
public class XNNResult {
    public int retCode;
    public int labelNums;
    public String objectName;
    public float[] confArray;
}
