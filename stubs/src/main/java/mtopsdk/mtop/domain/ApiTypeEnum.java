/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.domain;

/** Kind of api a request calls; kept and read back only. */
public enum ApiTypeEnum {
    ISV_OPEN_API("isv_open_api");

    private final String apiType;

    ApiTypeEnum(String apiType) {
        this.apiType = apiType;
    }

    public String getApiType() {
        return apiType;
    }
}
