/*
 * Pairs a JSON envelope string with a body string; NetworkPacket turns one into bytes and rebuilds
 * one from a response.
 */
package com.alipay.android.msp.framework.statistics;

public class Letter {

    public String envelop;
    /**
     * Null on a Letter rebuilt from a response whose body length was zero or whose body could not
     * be read.
     */
    public String body;

    public Letter(String envelop, String body) {
        this.envelop = envelop;
        this.body = body;
    }

    /**
     * @return 返回 envelop
     */
    public String getEnvelop() {
        return envelop;
    }

    /**
     * @param envelop
     *            要设置的 envelop
     */
    public void setEnvelop(String envelop) {
        this.envelop = envelop;
    }

    /**
     * @return 返回 body
     */
    public String getBody() {
        return body;
    }

    /**
     * @param body
     *            要设置的 body
     */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Puts each field on its own line after a leading newline, for log output.
        return "\nenvelop:" + this.envelop + "\nbody:" + this.body;
    }

}
