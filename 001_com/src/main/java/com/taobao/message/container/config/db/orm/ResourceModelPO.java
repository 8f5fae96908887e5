package com.taobao.message.container.config.db.orm;

/**
 * One stored resource of the page config: the scene it belongs to (aScene, with the detail dScene
 * and its ext as JSON), where the resource is and its JSON, whose it is, its version and when it
 * expires (ms). A scene holds one row per resource address.
 */
public class ResourceModelPO {
    private Long id;
    private String aScene;
    private String dScene;
    private String ext;
    private String resAddress;
    private String resJson;
    private String identity;
    private int version;
    private long expireTime;

    public ResourceModelPO() {
    }

    public ResourceModelPO(Long id, String aScene, String dScene, String ext, String resAddress, String resJson,
                           String identity, int version, long expireTime) {
        this.id = id;
        this.aScene = aScene;
        this.dScene = dScene;
        this.ext = ext;
        this.resAddress = resAddress;
        this.resJson = resJson;
        this.identity = identity;
        this.version = version;
        this.expireTime = expireTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAScene() {
        return aScene;
    }

    public void setAScene(String aScene) {
        this.aScene = aScene;
    }

    public String getDScene() {
        return dScene;
    }

    public void setDScene(String dScene) {
        this.dScene = dScene;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }

    public String getResJson() {
        return resJson;
    }

    public void setResJson(String resJson) {
        this.resJson = resJson;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
