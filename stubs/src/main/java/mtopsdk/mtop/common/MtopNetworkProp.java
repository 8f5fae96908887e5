/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * What a caller sets on a call besides the request itself. The stand-in sends nothing over a
 * network: these are kept so they can be read back (and are copied into Mtop.sent()).
 */
public class MtopNetworkProp {

    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public JsonTypeEnum jsonType;
    public ApiTypeEnum apiType;
    public String ttid;
    public boolean useCache;
    public boolean wuaFlag;
    public boolean useWua;
    public int wuaVersion;
    public String unitStrategy;
    public int connTimeout;
    public int socketTimeout;
    public int retryTimes;
    public int bizId;
    public String pageUrl;
    public String userInfo;
    public String miniAppKey;
    public String requestSourceAppKey;
    public String openAppKey;
    public String openBizData;
    public String openBiz;
    public String pTraceId;
    public String customDomain;
    public String customOnlineDomain;
    public String customPreDomain;
    public String customDailyDomain;
    public boolean isInnerOpen;
    public Map<String, String> requestHeaders = new HashMap<>();
    public Map<String, String> queryParameterMap = new HashMap<>();

    public MethodEnum getMethod() {
        return method;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
