/*
 * Plain getters and setters for a rights card: its business id, its title and the list of rights
 * inside it, so a JSON library can fill the object by property name.
 */
package com.quanoto.android.miaojie_im_bundle.model;

import java.util.List;

/** The data of a rights card message as it travels in the custom element (JSON). */
public class CustomRightCardMessageRequest {
    private String businessID;
    private String title;
    /**
     * Null when the JSON carries no list, so callers must check before iterating.
     */
    private List<CustomRightCardList> subCustomCardList;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CustomRightCardList> getSubCustomCardList() {
        return subCustomCardList;
    }

    public void setSubCustomCardList(List<CustomRightCardList> subCustomCardList) {
        this.subCustomCardList = subCustomCardList;
    }
}
