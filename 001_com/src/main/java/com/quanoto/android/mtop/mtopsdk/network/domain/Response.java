/*
 * An immutable HTTP response assembled through Builder. The private constructor copies the
 * builder's current fields, so changing the builder afterwards leaves already built responses as
 * they were.
 */
package com.quanoto.android.mtop.mtopsdk.network.domain;

/** An HTTP response of the app's mtop network layer. */
public class Response {

    private final Request request;
    private final int code;
    private final String message;
    private final ResponseBody body;

    private Response(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.body = builder.body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public ResponseBody body() {
        return body;
    }

    public static class Builder {
        private Request request;
        /**
         * Stays -1 when code() is never called, so a response built without a status reports -1.
         */
        private int code = -1;
        private String message;
        private ResponseBody body;

        /**
         * Each setter returns the builder itself so calls can be chained before build().
         */
        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
