/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.util.Map;

/** One mtop call as the callers build it: api, version, session flags and the params. */
public class MtopRequest implements Serializable {

    private String apiName;
    private String version;
    /** The params as one JSON object text, e.g. {"id":"1"}. */
    private String data = "{}";
    /** Public as well as by isNeedEcode()/setNeedEcode(): Kotlin callers set the field by name. */
    public boolean needEcode;
    public boolean needSession;
    /** The params one by one, as MtopConvert reads them from a data object (or as a caller sets them). */
    public Map<String, String> dataParams;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    /** The api and version as one key, e.g. "mtop.foo.bar$1.0". */
    public String getKey() {
        return apiName + "$" + version;
    }

    public boolean isLegalRequest() {
        return apiName != null && apiName.length() > 0 && version != null && version.length() > 0;
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + data
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
