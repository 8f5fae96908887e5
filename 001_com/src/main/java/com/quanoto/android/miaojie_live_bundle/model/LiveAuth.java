package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

/**
 * The signature of a live room's message group for one user: nonce, time stamp (decimal seconds) and role.
 */
public class LiveAuth implements Serializable {
    private String nonce;
    private String timestamp;
    private String role;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
