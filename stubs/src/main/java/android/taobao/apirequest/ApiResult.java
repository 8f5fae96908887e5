/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

/** The raw answer to a call: the result code and the reply bytes (null when none came). */
public class ApiResult {

    public int resultCode;
    public String description;
    public byte[] bytedata;

    public ApiResult(int resultCode, String description, byte[] bytedata) {
        this.resultCode = resultCode;
        this.description = description;
        this.bytedata = bytedata;
    }
}
