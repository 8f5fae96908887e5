/* Stand-in for the security cloud service's constants (com.alibaba.wlc.service.app.bean.Const): the scan verdicts the app reads. See README. */
package com.alibaba.wlc.service.app.bean;

public class Const {
    /** The cloud's verdict on one app. */
    public enum ScanResultCode {
        SAFE, UNSAFE
    }

    /** Kinds of risk the cloud names; the service's names are not known here, so valueOf refuses every name. */
    public enum VirusType {
        ;

        public int getCode() {
            return ordinal();
        }
    }

    /** Risk levels the cloud names; the service's names are not known here, so valueOf refuses every name. */
    public enum RiskLevel {
        ;

        public int getCode() {
            return ordinal();
        }
    }
}
