/*
 * A BaseCard variant that holds an uploader and a price, both as strings; nothing here parses the
 * price, so a reader converts it itself.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

/**
 * UGC比价资料认领card
 */

public class UGCPriceCard extends BaseCard{

    private static final long serialVersionUID = 6413197919879016251L;

    private String uploader;
    private String price;
    
    public UGCPriceCard() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    public String getUploader() {
        return uploader;
    }
    public void setUploader(String uploader) {
        this.uploader = uploader;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    
}
