/*
 * A serializable bean that adds two string fields to BaseCard, set and read only through plain
 * setters and getters with no checks, so either may stay null.
 */
package com.cyrarex.kakalib.api.beans;


/** The product detail card: the product's title and picture. */
public class ProductCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String title;
    private String pic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
