/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

import java.util.Map;

/** How a call is sent; kept and read back. */
public class ApiProperty {

    private boolean post;
    private byte[] postData;
    private Map<String, String> connectionHeader;
    private int retryTimes;

    public void setPost(boolean post) {
        this.post = post;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public void setConnectionHeader(Map<String, String> connectionHeader) {
        this.connectionHeader = connectionHeader;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
