/*
 * Payload holding temporary storage credentials: a security token, an access key id and secret, an
 * expiration, and the bucket, region and path they apply to. It is a plain holder filled through
 * setters, and every value is kept exactly as given.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

public class OssStsTokenData extends BaseResponseData{

    private String securityToken;
    private String accessKeySecret;
    private String accessKeyId;
    /**
     * Stored as received with no unit conversion; nothing here compares it with the current time,
     * so callers decide when the credentials are stale.
     */
    private long expiration;
    private String ossBucket;
    private String ossRegion;
    private String ossPath;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public String getOssPath() {
        return ossPath;
    }

    public String getOssRegion() {
        return ossRegion;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setOssRegion(String ossRegion) {
        this.ossRegion = ossRegion;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with string fields quoted and null strings
        // printed as null.
        return "OssStsTokenData{" +
                "securityToken='" + securityToken + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", expiration=" + expiration +
                ", ossBucket='" + ossBucket + '\'' +
                ", ossRegion='" + ossRegion + '\'' +
                ", ossPath='" + ossPath + '\'' +
                '}';
    }
}
