package com.taobao.pha.core;

/** Gets the data of a page (its JSON) for server-side rendering and prefetch. */
public interface IDataHandler {

    /** The data of a page. */
    public static class Response {
        /** The page's data as JSON text; empty when there is none. */
        public String jsonData;

        public Response() {
        }

        public Response(String jsonData) {
            this.jsonData = jsonData;
        }
    }
}
