/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

/** The inference engine. None is there: a model load gives the failed handle 0. */
public class XNNJNI {
    /** Return code of a classification without an engine. */
    public static final int RET_NO_ENGINE = -1;

    public static long initWithConfiger(String config, String extra) {
        return 0;
    }

    public static XNNResult classifyImage(long engine, int[] pixels, int width, int height, String extra) {
        XNNResult result = new XNNResult();
        result.retCode = RET_NO_ENGINE;
        result.confArray = new float[0];
        return result;
    }

    public static void release(long engine) {
    }
}
