/*
 * Collects the failures of one template render under a business type, with an id taken from the
 * nanosecond clock at creation. Callers append DXErrorInfo entries to the public list, each
 * stamped with its creation time in milliseconds.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What went wrong in one render of one template: a list of failures, each with a stage, a
 * reason and a code.
 */
public class DXError {

    public static final int DX_TEMPLATE_NOT_AVAILABLE = 70001;

    public String biztype;
    public DXTemplateItem dxTemplateItem;
    public List<DXErrorInfo> dxErrorInfoList = new ArrayList<>();
    private final String errorId;

    public DXError(String biztype) {
        this.biztype = biztype;
        this.errorId = String.valueOf(System.nanoTime());
    }

    public String getErrorId() {
        return errorId;
    }

    @Override
    public String toString() {
        // Prints the template's name, or null when no template is set, then each failure in its
        // own format.
        return "DXError{biztype=" + biztype + ", template=" + (dxTemplateItem == null ? null : dxTemplateItem.name)
                + ", errors=" + dxErrorInfoList + "}";
    }

    /** One failure. */
    public static class DXErrorInfo {
        public String serviceId;
        public String featureType;
        public int code;
        public String reason;
        public long timeStamp = System.currentTimeMillis();

        public DXErrorInfo(String serviceId, String featureType, int code) {
            this.serviceId = serviceId;
            this.featureType = featureType;
            this.code = code;
        }

        public DXErrorInfo(String serviceId, String featureType, int code, String reason) {
            this(serviceId, featureType, code);
            this.reason = reason;
        }

        @Override
        public String toString() {
            // For example, service "render", feature "parse", code 70001 and reason "bad" print as
            // render/parse/70001: bad; without a reason the colon part is left off.
            return serviceId + "/" + featureType + "/" + code + (reason == null ? "" : ": " + reason);
        }
    }
}
