package com.dradator.shopcore.model;

/**
 * The version file of the shop's web-page package (read with Gson from the package's JSON): its
 * resource version, when it was built, and the pages it holds (comma-separated).
 */
public class H5ResConfigEntity {
    public int resVersion;
    public String buildTime;
    public String pages;
}
