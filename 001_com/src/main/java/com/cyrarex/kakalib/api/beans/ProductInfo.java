/*
 * Extends BarcodeResult with a product title, a picture, an offline price and the lowest online
 * price with its title, all filled lazily from the inherited card list. Each getter runs
 * parseCards when its field is empty. parseCards walks every card, switches on the numeric card
 * number and copies values from ProductCard and PriceCard entries, so one pass fills every field
 * it can find. Prices stay strings until the price getters parse them.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.util.List;

public class ProductInfo extends BarcodeResult {
    private static final long serialVersionUID = -972301950771611348L;
    private String title; 
    private String pic;
    private String offLinePrice;
    private String onLinePrice;
    private String onLineTitle;
    
    public ProductInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    /**
     * A null or empty pic starts a full parseCards pass on every call, so a product with no
     * picture card parses its card list again on each read.
     */
    public String getPic() {
        if (TextUtils.isEmpty(pic)) {
            parseCards();
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            parseCards();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasKeyWord(){
        return !TextUtils.isEmpty(getKeyword());
    }
    /**
     * A missing or unreadable price is caught and leaves -1, so this returns true only when at
     * least one price parses above zero; a price of "0" counts as absent.
     */
    public boolean hasAnyPrice() {
        float offLinePrice = -1;
        float onLinePrice = -1;

        try {
            offLinePrice = getOffLinePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            onLinePrice = getOnLinePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (offLinePrice > 0 || onLinePrice > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A non-numeric value such as "" raises Exception("NoOffLinePrice"), while "19.9" returns
     * 19.9f. A value that is still null after parsing reaches Float.parseFloat as null, which
     * throws NullPointerException instead.
     */
    public float getOffLinePrice() throws Exception{
        if (TextUtils.isEmpty(offLinePrice)) {
            parseCards();
        }
        
        try {
            return Float.parseFloat(offLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new Exception("NoOffLinePrice");
        }
    }

    public void setOffLinePrice(String offLinePrice) {
        this.offLinePrice = offLinePrice;
    }

    /**
     * Follows the same rules as getOffLinePrice, with Exception("NoOnLinePrice") for a non-numeric
     * value.
     */
    public float getOnLinePrice() throws Exception{
        if (TextUtils.isEmpty(onLinePrice)) {
            parseCards();
        }
        
        try {
            return Float.parseFloat(onLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new Exception("NoOnLinePrice");
        }
    }

    public void setOnLinePrice(String onLinePrice) {
        this.onLinePrice = onLinePrice;
    }

    public String getOnLineTitle() {
        if (TextUtils.isEmpty(onLineTitle)) {
            parseCards();
        }
        return onLineTitle;
    }

    public void setOnLineTitle(String onLineTitle) {
        this.onLineTitle = onLineTitle;
    }
    
    /**
     * Does nothing when the card list is null or empty, and otherwise overwrites any field that a
     * matching card supplies.
     */
    public void parseCards() {
        List<BaseCard> cardList = getCardList();
        if (cardList != null && cardList.size() > 0) {
            int cardNo;
            for (BaseCard baseCard : cardList) {
                try {
                    cardNo = Integer.parseInt(baseCard.getCardNo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // A card number that is not an integer becomes 0, falls to the default branch
                    // and is skipped.
                    cardNo = 0;
                }
                // card numbers: 1 product, 4 offline price, 7/8/9 online price lists
                switch (cardNo) {
                    case 1:
                        ProductCard pCard;
                        // A card numbered 1 must be a ProductCard; any other class makes this cast
                        // throw ClassCastException, which ends the whole pass.
                        pCard = (ProductCard) baseCard;
                        setTitle(pCard.getTitle());
                        setPic(pCard.getPic());
                        break;
                    case 4:
                        // Card 4 must hold at least one auction; the first auction's price becomes
                        // the offline price and the rest are ignored.
                        setOffLinePrice(((PriceCard)baseCard).getAuctionList().get(0).getPrice());
                        break;
                    case 7:
                    case 8:
                    case 9:
                        // Cards 7, 8 and 9 are read in list order, so a matching auction in a
                        // later card replaces the online price taken from an earlier one.
                        setLowest(((PriceCard)baseCard).getAuctionList());
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Copies price and title from each auction whose lowest value is exactly "1". With two matches
     * priced "10" and then "12", the last one, "12", is kept. A null or empty list changes
     * nothing.
     */
    private void setLowest(List<Auction> auctionList) {
        if (auctionList != null && auctionList.size() > 0) {
            for (Auction auction : auctionList) {
                if ("1".equals(auction.getLowest())) {
                    setOnLinePrice(auction.getPrice());
                    setOnLineTitle(auction.getTitle());
                }
            }
        }
    }
}
