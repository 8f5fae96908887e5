package com.dradator.shopcore.model;

/**
 * The shop's business configuration (api/globalconf/businessconfiglist): the named settings under
 * "configs".
 */
public class BusinessConfigModel extends BaseResponse {
    public Configs configs;

    /** The settings, each a string as the server sends it. */
    public static class Configs implements java.io.Serializable {
        /** JSON: per app name, the Android upgrade and resource-package rules. */
        public String sqbuyer_ainfo;
        /** The address of the web resource package (a zip). */
        public String sqbuyer_www_package;
        /** The hosts the web pages may load from. */
        public String safe_host;
    }
}
