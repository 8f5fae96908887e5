/*
 * A BaseResult that lists Auction entries as store prices, with an int count. The count is set on
 * its own, so it defaults to 0 and need not match priceList.size(), and the list is null until it
 * is set.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

import java.util.List;

public class StorePriceResult extends BaseResult {
    private static final long serialVersionUID = 1127833166785676817L;
    
    private int count;
    private List<Auction> priceList;
    public StorePriceResult() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public List<Auction> getPriceList() {
        return priceList;
    }
    public void setPriceList(List<Auction> priceList) {
        this.priceList = priceList;
    }
}
