/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

/** A call that parses its own answer: the url to call and the parser of the reply bytes. */
public interface ConnectorHelper {

    String getApiUrl();

    Object syncPaser(byte[] result);
}
