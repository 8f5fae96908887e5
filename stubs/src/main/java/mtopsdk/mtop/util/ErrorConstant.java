/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.util;

/** The ret codes the stand-in answers with, and the test for the network ones. */
public final class ErrorConstant {

    public static final String ERRCODE_SUCCESS = "SUCCESS";
    /** Answered when no reply file is found for a call. */
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "网络错误";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    /** Answered when a reply file holds no JSON object, or the response class can't take it. */
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "数据解析错误";
    /** Answered when a request names no api or version. */
    public static final String ERRCODE_MTOPCONTEXT_INIT_ERROR = "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR";
    public static final String ERRMSG_MTOPCONTEXT_INIT_ERROR = "请求参数错误";

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode) || ERRCODE_NO_NETWORK.equals(retCode);
    }
}
